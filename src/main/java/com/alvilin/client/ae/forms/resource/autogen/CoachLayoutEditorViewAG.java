/*
 * Builds a form view that edits a Layout and one of its LayoutParam entries, using property
 * editors laid out in four collapsible sections inside one scrolling composite. createControl
 * drives setup: it creates the scrolled composite and the empty sections, then fills every section
 * with its editors, starts listening to an activity, and ties cleanup to disposal of the root
 * control. The model objects reach the editors in two ways. set_layout and set_layoutParam swap
 * which object the view listens to and push it into the editors that already exist. Editors
 * created later read the layout, layoutParam, enabled and readOnly fields when they are built.
 * Every editor is stored in one name-keyed map, which setReadOnly, cleanup and getPropertyEditor
 * walk.
 */
package com.alvilin.client.ae.forms.resource.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.resource.AbstractResourceEditorView;
import com.alvilin.client.ae.forms.resource.coachlayout.ParameterTypeContentProvider;
import com.alvilin.client.ae.forms.resource.model.LayoutParamTreeModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.ActivityUtils;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ServerURLPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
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
 * Abstract base view that listens both to structure changes of the edited model objects and to
 * changes of one workbench activity; it builds its widgets only when createControl is called.
 */
public abstract class CoachLayoutEditorViewAG extends AbstractResourceEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{

    private static final Logger log = Logger.getLogger(CoachLayoutEditorViewAG.class);
    /**
     * Keys under which each editor is stored in propertyEditors and given to setName, so
     * getPropertyEditor with one of these strings returns that editor once its section has been
     * created.
     */
    protected static final String EDITOR_NAME = "name";
    protected static final String EDITOR_GUID = "guid";
    protected static final String EDITOR_LASTMODIFIED = "lastModified";
    protected static final String EDITOR_DESCRIPTION = "description";
    protected static final String EDITOR_URL = "url";
    protected static final String EDITOR_PARAMETERS = "parameters";
    protected static final String EDITOR_PARAMNAME = "paramName";
    protected static final String EDITOR_PARAMTYPE = "paramType";
    /**
     * Toolkit used to create every composite, section and editor control in this view; it is fixed
     * by the constructor.
     */
    private TWToolkit twtoolkit = null;
    /**
     * The scrolled composite returned by initTabFolder; it is null before createControl and again
     * after cleanup, and resizeListener and activityChanged use that null as a signal to do
     * nothing.
     */
    private Control rootControl;
    /**
     * Filled by each init method as its editor is created, so it holds only the editors built so
     * far; setReadOnly and cleanup iterate it.
     */
    private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    /**
     * Handed to each editor at creation time; editors that already exist keep the adapter they
     * were given.
     */
    private IAdaptable adapter;
    /**
     * Layout currently shown; set_layout registers this view as its structure and property
     * listener, and cleanup unregisters it.
     */
    protected Layout layout;
    /**
     * Remembered by updateAll_layout so that editors created later get the same enabled state, but
     * init methods apply it only when layout is non-null.
     */
    protected boolean _layoutEnabled = true;
    /**
     * LayoutParam currently shown in the Parameter Details section; it is managed the same way as
     * layout, by set_layoutParam and cleanup.
     */
    protected LayoutParam layoutParam;
    protected boolean _layoutParamEnabled = true;

//****** Constructors ******//
    public CoachLayoutEditorViewAG(TWToolkit twtoolkit)
    {
        // With this constructor adapter stays null unless setAdapter is called before the editors
        // are created.
        this.twtoolkit = twtoolkit;
    }

    public CoachLayoutEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Only editors created after this call receive the new adapter, because each init method reads
     * the field once.
     */
    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

//****** Activities ******//
    /**
     * This method will be called by Eclipse whenever the state of any Activity changes. In particular, we are interested
     * in the Public APIs Activity. If the Activity has been enabled, <code>_guid.setVisible(isVisible)</code>
     * will be called. Otherwise, the GUID property editor will be hidden.
     *
     * @param activityEvent
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        // Don't go any further if the control is null
        if (rootControl == null)
        {
            // Before createControl the tab folder fields are still null, so relayout below would
            // fail; after cleanup the view no longer needs updating.
            return;
        }
        // If the control is disposed, deregister now
        if (rootControl.isDisposed())
        {
            // Removing the listener here stops further activity events from reaching widgets that
            // no longer exist.
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }

        boolean change = false;

        // The GUID editor's visibility changes the content size, so the scrolled composite's
        // minimum size is recomputed right after.
        updateActivity();

        updateTabFolderUI();
    }

    /**
     * Causes the view to listen to activity changes (in particular, to Public APIs)
     */
    protected void activateActivityListeners()
    {
        // Registers this same instance under the activity id; deactivateActivityListeners must use
        // the identical id to remove it.
        ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
    }

    /**
     * Causes the view to stop listening for activity changes
     */
    protected void deactivateActivityListeners()
    {
        ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
    }

    protected void updateActivity()
    {
        // _guid is null until the Common section's controls exist; createControl calls this after
        // they are created so the first visibility is set.
        if (_guid != null)
        {
            // The GUID editor is shown only while the activity is enabled and hidden otherwise.
            _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
        }
    }
//****** Activities END ******//


    /**
     * PropertyEditorEvent listener which will cause any property editors that grow/shrink to trigger a
     * re-layout of this view which may result in a change in the height of the tab folder contents
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        // Lays out only the resized editor's control within the root control's parent, then
        // recomputes the scroll minimum size so the scroll bars track the new height.
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // Events that arrive before createControl or after cleanup are ignored, because
            // rootControl is null then.
            if (rootControl != null)
            {
                rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
                updateTabFolderUI();
            }
        }
    };
    /**
     * Stored so that editors created after setReadOnly still receive the current state during
     * their init.
     */
    private boolean readOnly;

    public void updateUI()
    {
        updateTabFolderUI();
    }

    /**
     * This method is called before the UI components have been loaded from the canonical GUI description. Use
     * this method to issue model layer requests for data to be displayed
     * @param parent The containing composite
     */
    public void preInitGUI(Composite parent)
    {
    }

    /**
     * This method is called after the UI components have been loaded from the canonical GUI description.
     * @param parent The containing composite
     */
    public void postInitGUI(Composite parent)
    {
    }

    /**
     * Returns null before createControl has run.
     */
    public Control getControl()
    {
        return rootControl;
    }

    /**
     * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
     */
    public void dispose()
    {
        if (rootControl != null)
        {
            rootControl.dispose();
        }
    }

    /**
     * Created on the first addCustomFacade call; setReadOnly is the only method here that uses the
     * list.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * _TabFolder scrolls _TabFolderContent, and _TabFolderContent holds all four sections in a
     * two-column grid.
     */
    private ScrolledComposite _TabFolder;
    private Composite _TabFolderContent;

    private TWSection _CommonSection;
    private Composite _CommonSectionClient;
    private Composite _CommonSectionHeader;
    /**
     * Each _controlsCreated flag makes its section's checkControlsCreated method build the editors
     * at most once.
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
    private TWPropertyEditor _url;
    private TWSection _ParametersSection;
    private Composite _ParametersSectionClient;
    private Composite _ParametersSectionHeader;
    private boolean _controlsCreatedParametersSection;
    private TWPropertyEditor _parameters;
    private TWSection _ParameterDetailsSection;
    private Composite _ParameterDetailsSectionClient;
    private Composite _ParameterDetailsSectionHeader;
    private boolean _controlsCreatedParameterDetailsSection;
    private TWPropertyEditor _paramName;
    private TWPropertyEditor _paramType;

    /**
     * Applies the flag to every editor created so far and to each custom facade; editors created
     * later pick up the stored value in their init method.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
        if (customFacades != null)
        {
            for (ControlFacade facade : customFacades)
            {
                facade.setReadOnly(readOnly);
            }
        }
    }

    /**
     * A newly added facade is not set read-only here; it receives the state only on the next
     * setReadOnly call.
     */
    public void addCustomFacade(ControlFacade facade)
    {
        if (customFacades == null)
        {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Runs when the root control is disposed, and it undoes what createControl, the init methods
     * and the setters registered.
     */
    public void cleanup()
    {
        // The activity listener is removed first so activityChanged cannot run on the dismantled
        // view.
        deactivateActivityListeners();
        // Setting rootControl to null turns resizeListener and activityChanged into no-ops. The
        // editors stay in the map and in their fields, but each one is detached from the resize
        // listener and has its data cleared.
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
        {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();

        }
  // Removes both kinds of listener that set_layout added, so the model object no longer calls back
  // into this view.
  if (layout != null)
        {
            layout.removeStructureChangeListener(this);
            layout.removePropertyChangeListener(this);
        }
        layout = null;
        if (layoutParam != null)
        {
            layoutParam.removeStructureChangeListener(this);
            layoutParam.removePropertyChangeListener(this);
        }
        layoutParam = null;
   }

    /**
     * This method is here make the retrieval of data easier by hiding the
     * different getter methods on the various property editors.
     * <p>
     * <b>Example</b> on a ProcessEditor the code to get data is
     * <code>process.getName()</code>. On the generated editor instead
     * you should use a genericized syntax.
     * <p>
     * <code>getPropertyEditor("Name").getData()</code>. Note the data being returned will
     * always be an Object and so must be type-casted. However, since the PropertyEditor being
     * returned is operating on a per-property basis, it should be known at the time of 
     * implementation exactly what the return type of getData() will be.
     * @param name The property name
     * @return the property editor registered under the name, or the one found by TWViewUtils
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Editors created by this class are looked up by name first; TWViewUtils is consulted only
        // for names that are not in the map.
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null)
        {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    protected boolean isPropertyEditorCreated(String name)
    {
        // True only after the editor's init method has run, which happens when its section's
        // controls are created.
        return propertyEditors.containsKey(name);
    }

    /**
     * The order matters. createControlBody supplies the real parent. The sections and editors are
     * built inside initTabFolder. The activity listener is registered next, and the GUID
     * visibility is set before updateUI measures the content size.
     */
    public void createControl(Composite parent) {
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        // rootControl must be set before activateActivityListeners, because activityChanged
        // returns early while it is null.
        rootControl = initTabFolder(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();
        // Ties cleanup to the widget's lifetime, so disposing the control from anywhere releases
        // the listeners.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    /**
     * Structure additions are only logged at debug level; the view does not rebuild anything in
     * response.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectAdded(" + evt + ")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectRemoved(" + evt + ")");
    }

    /**
     * This method will be called whenever a change is made to the object passed to this view OR that view has its data
     * set to null and now represents something else. To make the determination, you can compare the views current content (e.g. <code>this.model</code>)
     * to the object passed into the method and act appropriately.
     *
     * @param layout Changed object
     */
    @UIThread
    protected void set_layout(Layout layout)
    {
        if (log.isDebugEnabled())
            log.debug("set_layout(" + layout + ")");
        // The old layout is detached before the new one is attached, so the view listens to at
        // most one layout; passing the same object removes and then re-adds the listeners.
        if (this.layout != null)
        {
            this.layout.removeStructureChangeListener(this);
            this.layout.removePropertyChangeListener(this);
        }
        this.layout = layout;
        if (this.layout != null)
        {
            this.layout.addStructureChangeListener(this);
            this.layout.addPropertyChangeListener(this);
        }
 if (this.layout == null)
        {
        }
 // Pushes the new layout, or null, into each Common and Details editor that already exists;
 // editors not yet created read the layout field in their init method.
 if (_name != null)
        {
            _name.setData(layout);
        }
 if (_guid != null)
        {
            _guid.setData(layout);
        }
 if (_lastModified != null)
        {
            _lastModified.setData(layout);
        }
 if (_description != null)
        {
            _description.setData(layout);
        }
 if (_url != null)
        {
            _url.setData(layout);
        }
   }
    
    public void updateAll_layout(boolean enabled)
    {
        // Also stored for editors created later; an editor still null here gets this value in its
        // init method, but only if layout is non-null by then.
        _layoutEnabled = enabled;
 if (_name != null)
        {
            _name.setEnabled(enabled);
        }
 if (_guid != null)
        {
            _guid.setEnabled(enabled);
        }
 if (_lastModified != null)
        {
            _lastModified.setEnabled(enabled);
        }
 if (_description != null)
        {
            _description.setEnabled(enabled);
        }
 if (_url != null)
        {
            _url.setEnabled(enabled);
        }
   }

    /**
     * This method will be called whenever a change is made to the object passed to this view OR that view has its data
     * set to null and now represents something else. To make the determination, you can compare the views current content (e.g. <code>this.model</code>)
     * to the object passed into the method and act appropriately.
     *
     * @param layoutParam Changed object
     */
    @UIThread
    protected void set_layoutParam(LayoutParam layoutParam)
    {
        // Follows the same detach-then-attach sequence as set_layout, applied to the parameter
        // object.
        if (log.isDebugEnabled())
            log.debug("set_layoutParam(" + layoutParam + ")");
        if (this.layoutParam != null)
        {
            this.layoutParam.removeStructureChangeListener(this);
            this.layoutParam.removePropertyChangeListener(this);
        }
        this.layoutParam = layoutParam;
        if (this.layoutParam != null)
        {
            this.layoutParam.addStructureChangeListener(this);
            this.layoutParam.addPropertyChangeListener(this);
        }
 if (this.layoutParam == null)
        {
        }
 // Only the two Parameter Details editors receive the parameter object; the parameters tree editor
 // is not updated here.
 if (_paramName != null)
        {
            _paramName.setData(layoutParam);
        }
 if (_paramType != null)
        {
            _paramType.setData(layoutParam);
        }
   }
    
    public void updateAll_layoutParam(boolean enabled)
    {
        // Stored for editors created later, which apply it only when layoutParam is non-null.
        _layoutParamEnabled = enabled;
 if (_paramName != null)
        {
            _paramName.setEnabled(enabled);
        }
 if (_paramType != null)
        {
            _paramType.setEnabled(enabled);
        }
   }


    /*-------------
     * TabFolder
     */
    protected ScrolledComposite initTabFolder(final Composite parent)
    {
        // The content composite is created as a child of the scrolled composite and then set as
        // its content, which is the setup the scrolled composite requires.
        _TabFolder = twtoolkit.createScrolledComposite(parent);

        _TabFolderContent = twtoolkit.createComposite(_TabFolder);
        // The two columns are equal width. Common and Details span both columns. Parameters and
        // Parameter Details span one column each, so they share a row side by side.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _TabFolderContent.setLayout(gridLayout);

        _TabFolder.setContent(_TabFolderContent);

        // Creates the four sections with empty clients first; prepareForDisplayTabFolder then
        // fills them.
        initSubsTabFolder(_TabFolderContent);

        // Each check method called from here runs updateTabFolderUI after filling its section, so
        // the minimum size is recomputed four times while the view is being built.
        prepareForDisplayTabFolder();

        return _TabFolder;
    }

    /*
     * This method can be overridden in the sub class to change what content is considered "hot" and
     * thus needs to be created
     */
    protected void prepareForDisplayTabFolder()
    {
        // This content is now considered hot
        checkControlsCreatedCommonSection(true);
        // This content is now considered hot
        checkControlsCreatedDetailsSection(true);
        // This content is now considered hot
        checkControlsCreatedParametersSection(true);
        // This content is now considered hot
        checkControlsCreatedParameterDetailsSection(true);
    }

    /**
     * Updates the UI for the tab folder which is generated by updating that particular tabfolders min size.
     */
    public void updateTabFolderUI()
    {
        // The content's preferred size becomes the scrolled composite's minimum, so scroll bars
        // appear once the view is smaller than that size. This needs initTabFolder to have run,
        // because _TabFolder and _TabFolderContent are null before it.
        _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _TabFolderContent.layout();
        }

    /**
     * The call order sets the order in which the sections are added to the two-column grid, and so
     * where each one is placed.
     */
    protected final void initSubsTabFolder(Composite parent)
    {

        // Section:Common
        initCommonSection(parent);
        // Section:Details
        initDetailsSection(parent);
        // Section:Parameters
        initParametersSection(parent);
        // Section:Parameter Details
        initParameterDetailsSection(parent);
    }

    public ScrolledComposite getTabFolder()
    {
        return _TabFolder;
    }

    /**
     * @return A grid layout that can be extended by subclassers to change the layout of the Section
     */
    public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
    {
        // Builds a fresh three-column grid with unequal columns, no margins and 3-pixel spacing;
        // initCommonSection calls it once for its client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initCommonSection(Composite parent)
    {
        // The section has a title bar and a twistie toggle, and it starts expanded.
        _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _CommonSection.setText(Messages.mockups_common);
        // Fills horizontally, grabs extra width but not extra height, and spans both columns of
        // the content grid.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 1);
        _CommonSection.setLayoutData(gd);

        // Expanding or collapsing changes the content height, so the scroll minimum size has to be
        // recomputed.
        _CommonSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateTabFolderUI();
            }
        });

        _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
        _CommonSection.setClient(_CommonSectionClient);

        _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

        return _CommonSection;
    }

    /**
     * Only the first call creates the editors, and it creates them whichever argument is passed
     * because visible is true; that call returns true and later calls return false.
     */
    protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedCommonSection == false)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {

                // Create the sub controls
                initSubsCommonSection(_CommonSectionClient);

                _controlsCreatedCommonSection = true;
                // Recomputes the scroll size because the section just gained controls.
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    /**
     * The editors are placed in the section's three-column grid in this order.
     */
    protected final void initSubsCommonSection(Composite parent)
    {
        initName(parent);
        initGuid(parent);
        initLastModified(parent);
        initDescription(parent);
    }

    /**
     * The header composite is created on the first call with a FillLayout that has no margins or
     * spacing; later calls return that same composite.
     */
    public Composite getCommonSectionTextClient()
    {
        if (_CommonSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_CommonSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _CommonSection.setTextClient(client);
        }
        return (Composite)_CommonSection.getTextClient();
    }

    public TWSection getCommonSection()
    {
        return _CommonSection;
    }

    public Composite getCommonSectionClient()
    {
        return _CommonSectionClient;
    }

    /**
     * Steps run in order. The adapter is set before createControl, and the editor is registered
     * under EDITOR_NAME so getPropertyEditor can find it. After listener registration,
     * propertyEditorInitialized is called, and then the stored read-only state is applied.
     */
    protected Control initName(Composite parent)
    {
        _name = new SelectableTextPropertyEditor();
        _name.setAdapter(adapter);
        _name.createControl(parent, twtoolkit, getNameSettings());
        // Store this editort and it's name into the map
        _name.setName(EDITOR_NAME);
        _name.setPropertyName("displayName");
        propertyEditors.put(EDITOR_NAME, _name);
        _name.addPropertyChangeListener(redispatcher);
        _name.addPropertyEditorEventListener(redispatcher);
        _name.addPropertyEditorEventListener(resizeListener);
        _name.propertyEditorInitialized();
        _name.setReadOnly(readOnly);
        // If no layout has been set yet, the editor stays without data until set_layout supplies
        // it.
        if (layout != null)
        {
            _name.setEnabled(_layoutEnabled);
            _name.setData(layout);
        }

        return _name.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getNameSettings()
    {
        // The propertyName entry matches the setPropertyName call in initName, and both target
        // displayName.
        HashMap settings = new HashMap();
        settings.put("name", "name");
        settings.put("propertyName", "displayName");
        settings.put("display", Messages.mockups_name);
        return settings;
    }

    /**
     * If the field is still null, this forces creation of the whole Common section, so the other
     * three Common editors are built as well.
     */
    public TWPropertyEditor getName()
    {
        if (_name == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _name;
    }

    /**
     * Built like the name editor, but it edits the guid property; updateActivity controls its
     * visibility afterwards.
     */
    protected Control initGuid(Composite parent)
    {
        _guid = new SelectableTextPropertyEditor();
        _guid.setAdapter(adapter);
        _guid.createControl(parent, twtoolkit, getGuidSettings());
        // Store this editort and it's name into the map
        _guid.setName(EDITOR_GUID);
        _guid.setPropertyName("guid");
        propertyEditors.put(EDITOR_GUID, _guid);
        _guid.addPropertyChangeListener(redispatcher);
        _guid.addPropertyEditorEventListener(redispatcher);
        _guid.addPropertyEditorEventListener(resizeListener);
        _guid.propertyEditorInitialized();
        _guid.setReadOnly(readOnly);
        if (layout != null)
        {
            _guid.setEnabled(_layoutEnabled);
            _guid.setData(layout);
        }

        return _guid.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getGuidSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "guid");
        settings.put("propertyName", "guid");
        settings.put("display", Messages.CoachLayoutEditor_gUID);
        return settings;
    }

    public TWPropertyEditor getGuid()
    {
        if (_guid == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _guid;
    }

    /**
     * Unlike the other editors, it gets no setPropertyName call, and its settings have no
     * propertyName entry.
     */
    protected Control initLastModified(Composite parent)
    {
        _lastModified = new ModificationInfoPropertyEditor();
        _lastModified.setAdapter(adapter);
        _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
        // Store this editort and it's name into the map
        _lastModified.setName(EDITOR_LASTMODIFIED);
        propertyEditors.put(EDITOR_LASTMODIFIED, _lastModified);
        _lastModified.addPropertyChangeListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(redispatcher);
        _lastModified.addPropertyEditorEventListener(resizeListener);
        _lastModified.propertyEditorInitialized();
        _lastModified.setReadOnly(readOnly);
        if (layout != null)
        {
            _lastModified.setEnabled(_layoutEnabled);
            _lastModified.setData(layout);
        }

        return _lastModified.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getLastModifiedSettings()
    {
        // Besides name and display, this map also carries a default entry.
        HashMap settings = new HashMap();
        settings.put("name", "lastModified");
        settings.put("display", Messages.mockups_modified);
        settings.put("default", "tw_admin (06/12/2004 08:00:01)");
        return settings;
    }

    public TWPropertyEditor getLastModified()
    {
        if (_lastModified == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _lastModified;
    }

    protected Control initDescription(Composite parent)
    {
        // The fillVertical and top label alignment settings let this editor grow in height, with
        // its label at the top.
        _description = new DocumentationPropertyEditor();
        _description.setAdapter(adapter);
        _description.createControl(parent, twtoolkit, getDescriptionSettings());
        // Store this editort and it's name into the map
        _description.setName(EDITOR_DESCRIPTION);
        _description.setPropertyName("description");
        propertyEditors.put(EDITOR_DESCRIPTION, _description);
        _description.addPropertyChangeListener(redispatcher);
        _description.addPropertyEditorEventListener(redispatcher);
        _description.addPropertyEditorEventListener(resizeListener);
        _description.propertyEditorInitialized();
        _description.setReadOnly(readOnly);
        if (layout != null)
        {
            _description.setEnabled(_layoutEnabled);
            _description.setData(layout);
        }

        return _description.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getDescriptionSettings()
    {
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "description");
        settings.put("propertyName", "description");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", Messages.mockups_documentation);
        return settings;
    }

    public TWPropertyEditor getDescription()
    {
        if (_description == null)
        {
            checkControlsCreatedCommonSection(false);
        }
        return _description;
    }

    /**
     * @return A grid layout that can be extended by subclassers to change the layout of the Section
     */
    public GridLayout createDetailsSectionClientGridLayout(Composite sectionClient)
    {
        // Same three-column grid as the Common section; initDetailsSection uses it for its client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initDetailsSection(Composite parent)
    {
        _DetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _DetailsSection.setText(Messages.mockups_details);
        // Spans both columns and two rows of the content grid, and grabs extra width but not extra
        // height.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, false, 2, 2);
        _DetailsSection.setLayoutData(gd);

        // As with Common, toggling the section only triggers a scroll size recomputation.
        _DetailsSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                updateTabFolderUI();
            }
        });

        _DetailsSectionClient = twtoolkit.createComposite(_DetailsSection);
        _DetailsSection.setClient(_DetailsSectionClient);

        _DetailsSectionClient.setLayout(createDetailsSectionClientGridLayout(_DetailsSectionClient));

        return _DetailsSection;
    }

    /**
     * Same create-once rule as the Common check; the Details section holds only the URL editor.
     */
    protected boolean checkControlsCreatedDetailsSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedDetailsSection == false)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {

                // Create the sub controls
                initSubsDetailsSection(_DetailsSectionClient);

                _controlsCreatedDetailsSection = true;
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsDetailsSection(Composite parent)
    {
        initUrl(parent);
    }

    /**
     * Built like the Common header composite: created once on demand, then reused.
     */
    public Composite getDetailsSectionTextClient()
    {
        if (_DetailsSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_DetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _DetailsSection.setTextClient(client);
        }
        return (Composite)_DetailsSection.getTextClient();
    }

    public TWSection getDetailsSection()
    {
        return _DetailsSection;
    }

    public Composite getDetailsSectionClient()
    {
        return _DetailsSectionClient;
    }

    protected Control initUrl(Composite parent)
    {
        // The URL editor is built with the same init sequence as the Common editors and receives
        // layout data in the same way.
        _url = new ServerURLPropertyEditor();
        _url.setAdapter(adapter);
        _url.createControl(parent, twtoolkit, getUrlSettings());
        // Store this editort and it's name into the map
        _url.setName(EDITOR_URL);
        _url.setPropertyName("url");
        propertyEditors.put(EDITOR_URL, _url);
        _url.addPropertyChangeListener(redispatcher);
        _url.addPropertyEditorEventListener(redispatcher);
        _url.addPropertyEditorEventListener(resizeListener);
        _url.propertyEditorInitialized();
        _url.setReadOnly(readOnly);
        if (layout != null)
        {
            _url.setEnabled(_layoutEnabled);
            _url.setData(layout);
        }

        return _url.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getUrlSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "url");
        settings.put("propertyName", "url");
        // The label is vertically centred beside the editor.
        settings.put("labelVerticalAlign", "center");
        settings.put("display", Messages.CoachLayoutEditor_uRL);
        return settings;
    }

    /**
     * Forces creation of the Details section when the editor does not exist yet.
     */
    public TWPropertyEditor getUrl()
    {
        if (_url == null)
        {
            checkControlsCreatedDetailsSection(false);
        }
        return _url;
    }

    /**
     * @return A grid layout that can be extended by subclassers to change the layout of the Section
     */
    public GridLayout createParametersSectionClientGridLayout(Composite sectionClient)
    {
        // Third copy of the same three-column grid, used for the Parameters client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initParametersSection(Composite parent)
    {
        _ParametersSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ParametersSection.setText(Messages.mockups_parameters);
        // Spans one column and grabs both extra width and extra height, so it shares a row with
        // Parameter Details and stretches down.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ParametersSection.setLayoutData(gd);

        _ParametersSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // A collapsed section gives up its claim on extra height. The layout data is set
                // again so the parent layout notices the change, and the freed space goes to the
                // other sections.
                gd.grabExcessVerticalSpace = e.getState();
                _ParametersSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _ParametersSectionClient = twtoolkit.createComposite(_ParametersSection);
        _ParametersSection.setClient(_ParametersSectionClient);

        _ParametersSectionClient.setLayout(createParametersSectionClientGridLayout(_ParametersSectionClient));

        return _ParametersSection;
    }

    /**
     * Same create-once rule; this section holds only the parameters tree editor.
     */
    protected boolean checkControlsCreatedParametersSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedParametersSection == false)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {

                // Create the sub controls
                initSubsParametersSection(_ParametersSectionClient);

                _controlsCreatedParametersSection = true;
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    protected final void initSubsParametersSection(Composite parent)
    {
        initParameters(parent);
    }

    public Composite getParametersSectionTextClient()
    {
        if (_ParametersSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ParametersSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParametersSection.setTextClient(client);
        }
        return (Composite)_ParametersSection.getTextClient();
    }

    public TWSection getParametersSection()
    {
        return _ParametersSection;
    }

    public Composite getParametersSectionClient()
    {
        return _ParametersSectionClient;
    }

    /**
     * Unlike the other editors, this one gets no model data here. Neither set_layout nor
     * set_layoutParam updates it, so callers reach it through getParameters or getPropertyEditor.
     */
    protected Control initParameters(Composite parent)
    {
        _parameters = new TreeEditor();
        _parameters.setAdapter(adapter);
        _parameters.createControl(parent, twtoolkit, getParametersSettings());
        // Store this editort and it's name into the map
        _parameters.setName(EDITOR_PARAMETERS);
        _parameters.setPropertyName("properties");
        propertyEditors.put(EDITOR_PARAMETERS, _parameters);
        _parameters.addPropertyChangeListener(redispatcher);
        _parameters.addPropertyEditorEventListener(redispatcher);
        _parameters.addPropertyEditorEventListener(resizeListener);
        _parameters.propertyEditorInitialized();
        _parameters.setReadOnly(readOnly);

        return _parameters.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getParametersSettings()
    {
        // A new LayoutParamTreeModel is created on each call, and the add and remove buttons are
        // turned on for the tree.
        HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "parameters");
        settings.put("propertyName", "properties");
        settings.put("display", "");
        settings.put("treeModel", new LayoutParamTreeModel());
        settings.put("addButton", "true");
        settings.put("removeButton", "true");
        return settings;
    }

    /**
     * Forces creation of the Parameters section when the tree editor does not exist yet.
     */
    public TWPropertyEditor getParameters()
    {
        if (_parameters == null)
        {
            checkControlsCreatedParametersSection(false);
        }
        return _parameters;
    }

    /**
     * @return A grid layout that can be extended by subclassers to change the layout of the Section
     */
    public GridLayout createParameterDetailsSectionClientGridLayout(Composite sectionClient)
    {
        // Fourth copy of the three-column grid, used for the Parameter Details client.
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;

        return gl;
    }

    protected Control initParameterDetailsSection(Composite parent)
    {
        _ParameterDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ParameterDetailsSection.setText(Messages.mockups_parameters_details);
        // Like Parameters, it spans one column and grabs extra height, so the two sections sit
        // side by side in one row.
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _ParameterDetailsSection.setLayoutData(gd);

        _ParameterDetailsSection.addExpansionListener(new ExpansionAdapter()
        {
            public void expansionStateChanged(ExpansionEvent e)
            {
                // On collapse it stops grabbing vertical space, and on expand it grabs again; the
                // layout data is re-applied before the size is recomputed.
                gd.grabExcessVerticalSpace = e.getState();
                _ParameterDetailsSection.setLayoutData(gd);
                updateTabFolderUI();
            }
        });

        _ParameterDetailsSectionClient = twtoolkit.createComposite(_ParameterDetailsSection);
        _ParameterDetailsSection.setClient(_ParameterDetailsSectionClient);

        _ParameterDetailsSectionClient.setLayout(createParameterDetailsSectionClientGridLayout(_ParameterDetailsSectionClient));

        return _ParameterDetailsSection;
    }

    /**
     * Same create-once rule; creates the parameter name and type editors together.
     */
    protected boolean checkControlsCreatedParameterDetailsSection(boolean onlyIfVisible)
    {
        if (_controlsCreatedParameterDetailsSection == false)
        {
            boolean visible = true;
            if (!onlyIfVisible || visible)
            {

                // Create the sub controls
                initSubsParameterDetailsSection(_ParameterDetailsSectionClient);

                _controlsCreatedParameterDetailsSection = true;
                updateTabFolderUI();

                return true;
            }
        }
        return false;
    }

    /**
     * Name comes before type in the three-column grid.
     */
    protected final void initSubsParameterDetailsSection(Composite parent)
    {
        initParamName(parent);
        initParamType(parent);
    }

    public Composite getParameterDetailsSectionTextClient()
    {
        if (_ParameterDetailsSection.getTextClient() == null)
        {
            Composite client = twtoolkit.createComposite(_ParameterDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _ParameterDetailsSection.setTextClient(client);
        }
        return (Composite)_ParameterDetailsSection.getTextClient();
    }

    public TWSection getParameterDetailsSection()
    {
        return _ParameterDetailsSection;
    }

    public Composite getParameterDetailsSectionClient()
    {
        return _ParameterDetailsSectionClient;
    }

    /**
     * These editors take their data from layoutParam, not layout, so set_layoutParam is the method
     * that refreshes them.
     */
    protected Control initParamName(Composite parent)
    {
        _paramName = new FreeTextPropertyEditor();
        _paramName.setAdapter(adapter);
        _paramName.createControl(parent, twtoolkit, getParamNameSettings());
        // Store this editort and it's name into the map
        _paramName.setName(EDITOR_PARAMNAME);
        _paramName.setPropertyName("name");
        propertyEditors.put(EDITOR_PARAMNAME, _paramName);
        _paramName.addPropertyChangeListener(redispatcher);
        _paramName.addPropertyEditorEventListener(redispatcher);
        _paramName.addPropertyEditorEventListener(resizeListener);
        _paramName.propertyEditorInitialized();
        _paramName.setReadOnly(readOnly);
        // Without a parameter object yet, the editor stays empty until set_layoutParam is called.
        if (layoutParam != null)
        {
            _paramName.setEnabled(_layoutParamEnabled);
            _paramName.setData(layoutParam);
        }

        return _paramName.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getParamNameSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "paramName");
        settings.put("propertyName", "name");
        settings.put("display", Messages.mockups_name);
        // The canBeEmpty setting is false for the parameter name editor.
        settings.put("canBeEmpty", "false");
        return settings;
    }

    /**
     * Forces creation of the Parameter Details section, so the type editor is built too.
     */
    public TWPropertyEditor getParamName()
    {
        if (_paramName == null)
        {
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramName;
    }

    protected Control initParamType(Composite parent)
    {
        // A combo editor bound to the type property of the current parameter object.
        _paramType = new ComboPropertyEditor();
        _paramType.setAdapter(adapter);
        _paramType.createControl(parent, twtoolkit, getParamTypeSettings());
        // Store this editort and it's name into the map
        _paramType.setName(EDITOR_PARAMTYPE);
        _paramType.setPropertyName("type");
        propertyEditors.put(EDITOR_PARAMTYPE, _paramType);
        _paramType.addPropertyChangeListener(redispatcher);
        _paramType.addPropertyEditorEventListener(redispatcher);
        _paramType.addPropertyEditorEventListener(resizeListener);
        _paramType.propertyEditorInitialized();
        _paramType.setReadOnly(readOnly);
        if (layoutParam != null)
        {
            _paramType.setEnabled(_layoutParamEnabled);
            _paramType.setData(layoutParam);
        }

        return _paramType.getControl();
    }

    /**
     * @return the map for use with the editor
     */
    protected Map getParamTypeSettings()
    {
        HashMap settings = new HashMap();
        settings.put("name", "paramType");
        settings.put("propertyName", "type");
        settings.put("display", Messages.mockups_type);
        // A new ParameterTypeContentProvider instance is handed to the combo on each call to
        // supply its entries.
        settings.put("comboContentProviderClass", new ParameterTypeContentProvider());
        return settings;
    }

    /**
     * Like getParamName, it creates both Parameter Details editors when the section is still
     * empty.
     */
    public TWPropertyEditor getParamType()
    {
        if (_paramType == null)
        {
            checkControlsCreatedParameterDetailsSection(false);
        }
        return _paramType;
    }

}
