package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.SMComboPropertyEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ECMPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ConnectionProperties;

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
 * DocumentAttachmentConnectionTabViewAG -- Generated code, do not edit by hand
 * 
 * Maintains a tree of UI elements that represents the associated data as properties.
 * The client of this view must supply the data and handle change events from the property editors.
 */
public abstract class DocumentAttachmentConnectionTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    private static final Logger log = Logger.getLogger(DocumentAttachmentConnectionTabViewAG.class);
    
    /** Property name for url. */
    protected static final String EDITOR_URL = "url";
    /** Property name for repositoryID. */
    protected static final String EDITOR_REPOSITORYID = "repositoryID";
    /** Property name for username. */
    protected static final String EDITOR_USERNAME = "username";
    /** Property name for passwordMode. */
    protected static final String EDITOR_PASSWORDMODE = "passwordMode";
    
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;
    protected boolean _connectionPropertiesEnabled = true;
    
    public DocumentAttachmentConnectionTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }
    
    public DocumentAttachmentConnectionTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Sets the adapter to use with all created propertyEditors
     */
    public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
    }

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
    
        updateConnectionTabUI();
    }
    
    /**
     * Activate listeners for Activities that affect the UI
     */
    protected void activateActivityListeners() {
        // Do nothing.  User should override
    }
    
    /**
     * Stop listening for activity notifications.
     */
    protected void deactivateActivityListeners() {
        // Do nothing.  User should override
    }
    
    /**
     * Given the activity model object is updated, update view elements based on it
     */
    protected void updateActivity() {
        // Do nothing.  User should override
    }

    /**
     * Property Editor resize listener to inform owning composite that the sub control
     * size has changed
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if(DocumentAttachmentConnectionTabViewAG.this.rootControl != null) {
                DocumentAttachmentConnectionTabViewAG.this.rootControl.getParent().layout(new Control[]{event.getEditor().getControl()});
            }
        }
    };
    
    
    public void updateUI() {         
        updateConnectionTabUI();
        
    }
    
    public void preInitGUI(Composite parentComposite) {}
    
    public void postInitGUI(Composite parentComposite) {}

    /**
     * Returns the top level Control
     * @return the top level Control or null if not created
     */
    public Control getControl() {
        return rootControl;
    }

    /**
     * Release the Controls created by this Composite
     */
    public void dispose() {
        if(rootControl != null) {
            rootControl.dispose();
        }
    }

    private boolean readOnly;
    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _ConnectionTab;
    private Composite _ConnectionTabContent;    
    private TWSection _ConnectionProperties;    
    private Composite _ConnectionPropertiesClient;
    private Composite _ConnectionPropertiesHeader;
    private boolean _controlsCreatedConnectionProperties;
    private TWPropertyEditor _url;
    private TWPropertyEditor _repositoryID;
    private TWPropertyEditor _username;
    private TWPropertyEditor _passwordMode;
    

    /**
     * Set the readonly state of all Editors and Custom Facades
     * @param readOnly The readOnly state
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
     * Add a custom facade to the list of facades to handle setReadOnly
     * @param facade the facade to add
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }


    /**
     * Clear the temporary context so that the value editors may be GC-ed
     */
    public void cleanup() {
        // remove activity listeners
        deactivateActivityListeners();
        
        // remove all garbage
        rootControl = null;
    
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }
    
    
    /**
     * Return the PropertyEditor associated with the passed in <tt>name</tt>.
     * 
     * @param name The name for the property editor to get
     * @return the property editor that corresponds to the passed in name or null if an editor with that name is
     *          not created
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }
    
    /**
     * Determine whether the specified property editor has been created.
     * @param name name of the property editor to check for
     * @return boolean indicating created status
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    public void createControl(Composite twcomposite) {
        // Parent composite for all UI elements
        Composite parent = createControlBody(twcomposite, twtoolkit);         
        preInitGUI(parent);        
        rootControl = initConnectionTab(parent);
        postInitGUI(parent);      
        
        activateActivityListeners();
        updateActivity();
        updateUI();
        
        // Cleanup when disposed: stop listening to events
        rootControl.addDisposeListener(
            new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    cleanup();
                }
            }
        );
    }

    // TWModelObjectStructureChangeListener implementation
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded("+evt+")");
        }
    }
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved("+evt+")");
        }
    }

    
    /*TWModelMapping UI:connectionProperties*/
    protected ConnectionProperties connectionProperties;
    @UIThread
    protected void set_connectionProperties(ConnectionProperties x_connectionProperties) {
        if (log.isDebugEnabled()) {
            log.debug("set_connectionProperties("+x_connectionProperties+")");
        }
    
        this.connectionProperties = x_connectionProperties;
        if (connectionProperties instanceof TWModelObject) {
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        }
    
        if(connectionProperties == null) {
        }    
        // Refresh data to PropertyEditors (ok if PE's have not been created yet)
        if (_url != null) {
            _url.setData(x_connectionProperties);
        }        
        if (_repositoryID != null) {
            _repositoryID.setData(x_connectionProperties);
        }        
        if (_username != null) {
            _username.setData(x_connectionProperties);
        }        
        if (_passwordMode != null) {
            _passwordMode.setData(x_connectionProperties);
        }        
    }
    
    public void updateAll_connectionProperties(boolean enabled) {
        _connectionPropertiesEnabled = enabled;
        if (_url != null) {
            _url.setEnabled(enabled);
        }        
        if (_repositoryID != null) {
            _repositoryID.setEnabled(enabled);
        }        
        if (_username != null) {
            _username.setEnabled(enabled);
        }        
        if (_passwordMode != null) {
            _passwordMode.setEnabled(enabled);
        }        
    }    



    /**
     * @param parent        a composite to hold the content of this tab
     * @return              a composite with the tab content
     */
    protected ScrolledComposite initConnectionTab(Composite parent) {
        // Top level scrolled composite; scroll anything requiring more space than is visible
        _ConnectionTab = twtoolkit.createScrolledComposite(parent);

        _ConnectionTabContent = twtoolkit.createComposite(_ConnectionTab);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _ConnectionTabContent.setLayout(gridLayout);
        
        _ConnectionTab.setContent(_ConnectionTabContent);
        
        initSubsConnectionTab(_ConnectionTabContent);
                
        prepareForDisplayConnectionTab();
        
        return _ConnectionTab;
    }


    protected void prepareForDisplayConnectionTab() {
        checkControlsCreatedConnectionProperties(true);
    }
    
    
    /**
     * Update _ConnectionTab showing anything whose size may have changed
     */
    public void updateConnectionTabUI() {
        _ConnectionTab.setMinSize(_ConnectionTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _ConnectionTabContent.layout();
    }
    

  
    protected final void initSubsConnectionTab(Composite parent) {
        
        initConnectionProperties(parent);
        
    }


    /**
     * Return the UI for the connection tab
     * @return UI for the connection tab
     */
    public ScrolledComposite getConnectionTab() {
        return _ConnectionTab;
    }
    
    
    /**
     * Creates the layout of the Connection Properties section client
     */
    public GridLayout createConnectionPropertiesClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        
        return gl;
    }
    

    /**
     * Initialize the Connection Properties Section.
     * 
     * @param parent a composite to hold the content of this section
     * @return a composite with the section content
     */
    protected Control initConnectionProperties(Composite parent) {
        
        // title bar, twistie, expanded
        _ConnectionProperties = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _ConnectionProperties.setText(Messages.DocumentAttachmentConnectionTab_connectionProperties);
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        _ConnectionProperties.setLayoutData(gd);
        
        // Make sure that we update the tab UI after expansion occurs.
        _ConnectionProperties.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
               updateConnectionTabUI();
           }
       }
       );
        
        // client of this section; contains subcomponents
        _ConnectionPropertiesClient = twtoolkit.createComposite(_ConnectionProperties);
        _ConnectionProperties.setClient(_ConnectionPropertiesClient);
        _ConnectionPropertiesClient.setLayout(createConnectionPropertiesClientGridLayout(_ConnectionPropertiesClient));
        
        // The contents of this section are created by checkControlsCreatedConnectionProperties().
        
        return _ConnectionProperties;
    }
    
    /**
     * Initialize the controls of the Connection Properties Section, if they have not 
     * been initialized yet.  The common use case is that this section is made visible.
     * The section must not have been disposed.
     * @param onlyIfVisible If <code>true</code>, the section is initialized only if it is visible. If <code>false</code>,
     * the section is initialized regardless of whether or not it will display anything.
     * @return <code>true</code> if the section was initialized; <code>false</code> otherwise.
     */
    protected boolean checkControlsCreatedConnectionProperties(boolean onlyIfVisible) {
        if (!_controlsCreatedConnectionProperties) {
            boolean visible = true;
            if (!onlyIfVisible || (visible)) {
                // We want to initialize the contents either because --
                //   1. We've been asked to initialize the contents regardless of whether the section 
                //      is visible or not, OR
                //   2. The section is visible, which means that we need to initialize the contents now.
                initSubsConnectionProperties(_ConnectionPropertiesClient);
                _controlsCreatedConnectionProperties = true;
                updateConnectionTabUI();
                return true;
            }
        }
        return false;
    }
    
    protected final void initSubsConnectionProperties(Composite parent) {
        
        
        initUrl(parent);
        
        
        
        initRepositoryID(parent);
        
        
        
        initUsername(parent);
        
        
        
        initPasswordMode(parent);
        
        
    }

 
    
    public Composite getConnectionPropertiesTextClient() {
        if (_ConnectionProperties.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_ConnectionProperties);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;        
            fl.marginWidth = 0;     
            fl.spacing = 0;
            client.setLayout(fl);
            _ConnectionProperties.setTextClient(client);
        }
        return (Composite) _ConnectionProperties.getTextClient();
    }
    
    /**
     * Return the UI for Connection Properties
     * 
     * @return UI for Connection Properties
     */
    public TWSection getConnectionProperties() {
        return _ConnectionProperties;
    }
    
    /**
     * Return the UI for Connection Properties Client (one level down from ConnectionProperties)
     * 
     * @return UI for Connection Properties Client
     */
    public Composite getConnectionPropertiesClient() {
        return _ConnectionPropertiesClient;
    }
    
    
       
    protected Control initUrl(Composite parent) {
        
        _url = new SMComboPropertyEditor();
        _url.setAdapter(adapter);
        _url.createControl(parent, twtoolkit, getUrlSettings());
        _url.setName("url");
        _url.setPropertyName("url");
        propertyEditors.put("url", _url);
        
        _url.addPropertyChangeListener(redispatcher);
        _url.addPropertyEditorEventListener(redispatcher);
        _url.addPropertyEditorEventListener(resizeListener);
        
        _url.propertyEditorInitialized();
        
        _url.setReadOnly(readOnly);
        if(connectionProperties != null) {
            _url.setEnabled(_connectionPropertiesEnabled);
        
            _url.setData(connectionProperties);
        }
        
        return _url.getControl();
    }
    
    protected Map getUrlSettings() {
        HashMap settings = new HashMap<String, Object>();
        settings.put("name", "url");
        settings.put("propertyName", "url");
            settings.put("display",Messages.DocumentAttachmentConnectionTab_url);
            settings.put("comboContentProviderClass","com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ICIServerComboProvider");
        return settings;
    }
    
    /**
     * Get property editor for url
     * @return property editor for url
     */
    public TWPropertyEditor getUrl() {
        if (_url == null) {
            checkControlsCreatedConnectionProperties(false);
        }
        return _url;
    }
       

    
       
    protected Control initRepositoryID(Composite parent) {
        
        _repositoryID = new SMComboPropertyEditor();
        _repositoryID.setAdapter(adapter);
        _repositoryID.createControl(parent, twtoolkit, getRepositoryIDSettings());
        _repositoryID.setName("repositoryID");
        _repositoryID.setPropertyName("repositoryID");
        propertyEditors.put("repositoryID", _repositoryID);
        
        _repositoryID.addPropertyChangeListener(redispatcher);
        _repositoryID.addPropertyEditorEventListener(redispatcher);
        _repositoryID.addPropertyEditorEventListener(resizeListener);
        
        _repositoryID.propertyEditorInitialized();
        
        _repositoryID.setReadOnly(readOnly);
        if(connectionProperties != null) {
            _repositoryID.setEnabled(_connectionPropertiesEnabled);
        
            _repositoryID.setData(connectionProperties);
        }
        
        return _repositoryID.getControl();
    }
    
    protected Map getRepositoryIDSettings() {
        HashMap settings = new HashMap<String, Object>();
        settings.put("name", "repositoryID");
        settings.put("propertyName", "repositoryID");
            settings.put("display",Messages.DocumentAttachmentConnectionTab_repositoryID);
            settings.put("comboContentProviderClass","com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ICIConnectorComboProvider");
        return settings;
    }
    
    /**
     * Get property editor for repositoryID
     * @return property editor for repositoryID
     */
    public TWPropertyEditor getRepositoryID() {
        if (_repositoryID == null) {
            checkControlsCreatedConnectionProperties(false);
        }
        return _repositoryID;
    }
       

    
       
    protected Control initUsername(Composite parent) {
        
        _username = new PointyHashPropertyEditor();
        _username.setAdapter(adapter);
        _username.createControl(parent, twtoolkit, getUsernameSettings());
        _username.setName("username");
        _username.setPropertyName("username");
        propertyEditors.put("username", _username);
        
        _username.addPropertyChangeListener(redispatcher);
        _username.addPropertyEditorEventListener(redispatcher);
        _username.addPropertyEditorEventListener(resizeListener);
        
        _username.propertyEditorInitialized();
        
        _username.setReadOnly(readOnly);
        if(connectionProperties != null) {
            _username.setEnabled(_connectionPropertiesEnabled);
        
            _username.setData(connectionProperties);
        }
        
        return _username.getControl();
    }
    
    protected Map getUsernameSettings() {
        HashMap settings = new HashMap<String, Object>();
        settings.put("name", "username");
        settings.put("propertyName", "username");
            settings.put("display",Messages.DocumentAttachmentConnectionTab_username);
        return settings;
    }
    
    /**
     * Get property editor for username
     * @return property editor for username
     */
    public TWPropertyEditor getUsername() {
        if (_username == null) {
            checkControlsCreatedConnectionProperties(false);
        }
        return _username;
    }
       

    
       
    protected Control initPasswordMode(Composite parent) {
        
        _passwordMode = new ECMPasswordEditor();
        _passwordMode.setAdapter(adapter);
        _passwordMode.createControl(parent, twtoolkit, getPasswordModeSettings());
        _passwordMode.setName("passwordMode");
        _passwordMode.setPropertyName("passwordMode");
        propertyEditors.put("passwordMode", _passwordMode);
        
        _passwordMode.addPropertyChangeListener(redispatcher);
        _passwordMode.addPropertyEditorEventListener(redispatcher);
        _passwordMode.addPropertyEditorEventListener(resizeListener);
        
        _passwordMode.propertyEditorInitialized();
        
        _passwordMode.setReadOnly(readOnly);
        if(connectionProperties != null) {
            _passwordMode.setEnabled(_connectionPropertiesEnabled);
        
            _passwordMode.setData(connectionProperties);
        }
        
        return _passwordMode.getControl();
    }
    
    protected Map getPasswordModeSettings() {
        HashMap settings = new HashMap<String, Object>();
        settings.put("name", "passwordMode");
        settings.put("propertyName", "passwordMode");
            settings.put("display",Messages.DocumentAttachmentConnectionTab_password);
            settings.put("canBeEmpty","true");
            settings.put("widthHint","400");
            settings.put("horizontalAlign","left");
            settings.put("defaultRequiredText","");
        return settings;
    }
    
    /**
     * Get property editor for passwordMode
     * @return property editor for passwordMode
     */
    public TWPropertyEditor getPasswordMode() {
        if (_passwordMode == null) {
            checkControlsCreatedConnectionProperties(false);
        }
        return _passwordMode;
    }

}
