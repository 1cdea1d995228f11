package com.alvilin.client.ae.forms.wsconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.SMComboPropertyEditor;
import com.alvilin.client.ae.forms.soapconnector.editors.WSConnectorPointyHashDiscoveryEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.WSDLPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.SOAPConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.wsconnector.persistence.WSConnector;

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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Generated base view for the web service connector implementation tab.
 * Subclasses can customize it through the provided hooks.
 * 
 */
abstract public class WSConnectorImplTabViewAG
    extends TWAbstractView
    implements TWModelObjectStructureChangeListener, IActivityListener
{
  // Logger
  private static final Logger   log                            = Logger.getLogger(WSConnectorImplTabViewAG.class);
  // Property names
  protected static final String EDITOR_WSDLURI                 = "wsdlURI";
  /**
   * These constants must match the names used in the init methods, because getPropertyEditor and
   * isPropertyEditorCreated look editors up by these strings.
   */
  protected static final String EDITOR_WSDLPROTECTED           = "wsdlProtected";
  protected static final String EDITOR_HTTPUSERNAME            = "httpUsername";
  protected static final String EDITOR_HTTPPASSWORD            = "httpPassword";
  protected static final String EDITOR_OPERATIONS              = "operations";
  protected static final String EDITOR_OVERRIDEENDPOINTADDRESS = "overrideEndpointAddress";
  protected static final String EDITOR_ENDPOINTADDRESS         = "endpointAddress";

  /**
   * The toolkit used to create the controls
   */
  private TWToolkit             twtoolkit                      = null;

  /**
   * The root control in our page - either a scrolledComposite or panel
   */
  private Control               rootControl;

  /**
   * Map of name -> property editor for this view
   */
  private Map<String, TWPropertyEditor> propertyEditors         = CollectionsFactory.newHashMap();

  /**
   * Adapter for the property editors
   */
  private IAdaptable            adapter;

  /**
   * Create the view.
   * 
   */
  public WSConnectorImplTabViewAG(TWToolkit twtoolkit)
  {
    // This constructor leaves the adapter null until setAdapter is called. Editors take whatever
    // adapter is current when they are created.
    this.twtoolkit = twtoolkit;
  }

  /**
   * Create the view with an adapter for the editors.
   * 
   * @param twtoolkit
   * @param adapter
   */
  public WSConnectorImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
  {
    this.twtoolkit = twtoolkit;
    this.adapter = adapter;
  }

  /**
   * This only affects editors created afterwards. Existing editors keep the adapter they were
   * given.
   */
  public void setAdapter(IAdaptable adapter)
  {
    this.adapter = adapter;
  }

  /**
   * Refreshes the view when the activities change.
   * 
   * Override updateActivity in a subclass to react to the changes.
   * 
   * {@see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)}
   */
  public void activityChanged(ActivityEvent activityEvent)
  {
    // Check for already disposed stuff and get rid of the listeners
    if (rootControl == null) return;
    // A non-null but disposed root means widgets went away while activity listeners were still
    // registered. They are detached here so this warning fires at most once per registration.
    if (rootControl.isDisposed())
    {
      log.warn("Still listening for activities but the view is disposed! Deactivating now..");
      deactivateActivityListeners();
      return;
    }

    boolean change = false;
    updateActivity();
    updatePageUI();
  }

  /**
   * Default empty activateActivityListeners
   * 
   * Override in subclass if you want to activate activity listeners
   */
  protected void activateActivityListeners() {
    /** no listeners to activate **/
  }

  /**
   * Default empty deactivateActivityListeners
   * 
   * Override in subclass if you want deactivate activity listeners
   */
  protected void deactivateActivityListeners() {
    /** no listeners to deactivate **/
  }

  /**
   * Empty activity updater, called when there's a change in the activities list
   * 
   * Override in subclass to do something, maybe modify layout slightly.
   */
  protected void updateActivity()
  {
    /** nothing to do **/
  }

  ///////////////////////////////////////
  // Code to support responsive resizing
  //////////////////////////////////////
  /**
   * Listen to resize events for the property editors, and do a relayout if it can.
   */
  public PropertyEditorEventAdapter resizeListener =
      new PropertyEditorEventAdapter() {
        // Composite.layout(Control[]) re-lays out only the ancestors of the given control. This is
        // cheaper than a full layout of the parent of rootControl. Nothing happens before
        // createControl or after cleanup, because rootControl is null then.
        @Override
        public void propertyEditorResized(PropertyEditorEvent event) {
          // Re-layout the parent around the resized editor's control
          if (rootControl != null)
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
        }
      };

  /**
   * Update the UI on this page.
   */
  public void updateUI() {
    updatePageUI();
  }


  ///////////////////////////////////////////////////
  // Hooks to do additional rendering
  ///////////////////////////////////////////////////
  /**
   * Do something before the page is initialized.
   */
  public void preInitGUI(Composite parent) {
    /** override in sublcass **/
  }

  /**
   * Do something after the pages are initialized.
   */
  public void postInitGUI(Composite parent) {
    /** override in sublcass **/
  }

  ///////////////////////////////////////
  // Generic view interface functions
  ///////////////////////////////////////

  /**
   * @see com.alvilin.client.ae.widgets.TWAbstractView#getControl()
   */
  public Control getControl()
  {
    return this.rootControl;
  }

  @Override
  public void dispose()
  {
    // This also fires the dispose listener added in createControl, which runs cleanup.
    if (this.rootControl != null) this.rootControl.dispose();
  }

  /**
   * Custom controls added through addCustomFacade
   */
  private List<ControlFacade> customFacades         = null;

  // Autogenerated IDs for the ScrolledPages
  private ScrolledComposite _Page;
  /**
   * _PageContent is the content of _Page, and _DiscoverySection with its client and text client
   * live inside it. All of these stay null until createControl.
   */
  private Composite _PageContent;
  private TWSection         _DiscoverySection;
  private Composite         _DiscoverySectionClient;
  private Composite         _DiscoverySectionHeader;

  /**
   * Flag to tell whether the controls for the discovery section have been
   * initialized
   */
  private boolean           _controlsCreatedDiscoverySection;


  /**
   * These editor fields stay null until the Discovery section is created. Code that touches them,
   * such as set_connectorConfig and updateAll_connectorConfig, checks for null first.
   */
  private TWPropertyEditor _wsdlURI;
  private TWPropertyEditor _wsdlProtected;
  private TWPropertyEditor _httpUsername;
  private TWPropertyEditor _httpPassword;
  private TWPropertyEditor _operations;
  private TWPropertyEditor _overrideEndpointAddress;
  private TWPropertyEditor _endpointAddress;
  private boolean readOnly;

  /**
   * Turn ReadOnly mode on or off.
   * 
   * @param readOnly
   */
  public void setReadOnly(boolean readOnly)
  {
    this.readOnly = readOnly;
    // Only editors already created are updated. Editors created later read the stored flag in
    // their init method.
    for (TWPropertyEditor e : propertyEditors.values()) {
      e.setReadOnly(readOnly);
    }
    if (customFacades != null)
    {
      // Facades added after this call are not updated until the next setReadOnly.
      for (ControlFacade facade : customFacades)
      {
        facade.setReadOnly(readOnly);
      }
    }

  }

  /**
   * Add a custom facade that gives you access to an added control - the control
   * must be available after the parts are created.
   * 
   * @param facade
   */
  public void addCustomFacade(ControlFacade facade)
  {
    // The list is created on first use. The same facade can be added twice and will then be
    // updated twice.
    if (customFacades == null)
      customFacades = CollectionsFactory.newArrayList();
    customFacades.add(facade);
  }

  /**
   * Clean up the listeners
   */
  public void cleanup()
  {
    deactivateActivityListeners();
    // rootControl is nulled before anything else. Callbacks that arrive during or after cleanup
    // then hit the null guards in activityChanged and resizeListener instead of touching disposed
    // widgets.
    rootControl = null; // so don't try to refresh UI stuff
    Iterator it = propertyEditors.values().iterator();
    while (it.hasNext())
    {
      TWPropertyEditor e = (TWPropertyEditor) it.next();
      e.removePropertyEditorEventListener(resizeListener);
      // Only editors registered in propertyEditors are cleared. Editors that were never created
      // have nothing bound.
      e.clearData(); // release the bound data
    }
    if (connector != null)
    {
      connector.removeStructureChangeListener(this);
      connector.removePropertyChangeListener(this);
    }
    connector = null;
    if (connectorConfig != null)
    {
      connectorConfig.removeStructureChangeListener(this);
      connectorConfig.removePropertyChangeListener(this);
    }
    connectorConfig = null;
  }

  /**
   * Get an existing property editor. DO NOT CALL IN YOUR CONSTRUCTOR, because
   * it might not be initialized yet! Watch out for NPEs
   * 
   * @param name the name of the property
   * @return the property editor with that name (null if not valid/initialized)
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
    TWPropertyEditor editor = this.propertyEditors.get(name);

    // Attempt a getter if it's not found in the list
    if (editor == null)
    {
      // Names not present in propertyEditors fall back to TWViewUtils. Before the section exists,
      // a known name can therefore still return null.
      editor = TWViewUtils.getPropertyEditor(this, name);
    }
    return editor;
  }

  /**
   * @return true if the property editor for a certain field exists
   */
  protected boolean isPropertyEditorCreated(String name)
  {
    // Checks the map only. Unlike the getters, it never triggers creation.
    return this.propertyEditors.containsKey(name);
  }

  /**
   * Create the contents of this page.
   * 
   * @param parent the composite to render things into
   */
  public void createControl(Composite parent)
  {
    parent = createControlBody(parent, this.twtoolkit);

    this.preInitGUI(parent);
    // rootControl must be assigned before the activity listeners are activated. Otherwise
    // activityChanged and resizeListener see null and return without refreshing.
    this.rootControl = initPage(parent);
    this.postInitGUI(parent);

    activateActivityListeners();
    updateActivity(); // set initial state
    // updateUI lays out _Page, so it only works after initPage has returned.
    updateUI(); // start w/ no data
    
    // Disposing the root widget runs cleanup. This unhooks the model listeners and clears editor
    // data without callers having to remember to.
    rootControl.addDisposeListener(new DisposeListener() {
      public void widgetDisposed(DisposeEvent e) {
        cleanup();
      }
    });

  }

  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
    if (log.isDebugEnabled()) log.debug("objectAdded("+evt+")");
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
    if (log.isDebugEnabled()) log.debug("objectRemoved("+evt+")");
  }

  protected WSConnector connector;
  @UIThread
  protected void set_connector(WSConnector connector)
  {
    if (log.isDebugEnabled()) {
      log.debug("set_connector("+connector+")");
    }
    // Listeners move from the old connector to the new one, so the view never listens to two
    // connectors at once. Passing null just detaches.
    if (this.connector != null)
    {
      this.connector.removeStructureChangeListener(this);
      this.connector.removePropertyChangeListener(this);
    }
    this.connector = connector;
    if (this.connector != null)
    {
      this.connector.addStructureChangeListener(this);
      this.connector.addPropertyChangeListener(this);
    }

    if (this.connector == null) return;
  }

  protected boolean _connectorEnabled = true;
  public void updateAll_connector(boolean enabled)
  {
    this._connectorEnabled = enabled;
  }
  protected com.alvilin.client.persistence.SOAPConnectorConfiguration connectorConfig;
  @UIThread
  protected void set_connectorConfig(com.alvilin.client.persistence.SOAPConnectorConfiguration connectorConfig)
  {
    if (log.isDebugEnabled()) {
      log.debug("set_connectorConfig("+connectorConfig+")");
    }
    // Same swap as set_connector: detach from the old config before attaching to the new one.
    if (this.connectorConfig != null)
    {
      this.connectorConfig.removeStructureChangeListener(this);
      this.connectorConfig.removePropertyChangeListener(this);
    }
    this.connectorConfig = connectorConfig;
    if (this.connectorConfig != null)
    {
      this.connectorConfig.addStructureChangeListener(this);
      this.connectorConfig.addPropertyChangeListener(this);
    }

    if (this.connectorConfig == null) { }
    // Each editor that already exists is rebound. A null config is also pushed to them, which
    // unbinds them. Editors not yet created pick up connectorConfig in their own init method.
    // _operations is never bound here.
    if (_wsdlURI != null)
    {
      _wsdlURI.setData(connectorConfig);
    }
    if (_wsdlProtected != null)
    {
      _wsdlProtected.setData(connectorConfig);
    }
    if (_httpUsername != null)
    {
      _httpUsername.setData(connectorConfig);
    }
    if (_httpPassword != null)
    {
      _httpPassword.setData(connectorConfig);
    }
    if (_overrideEndpointAddress != null)
    {
      _overrideEndpointAddress.setData(connectorConfig);
    }
    if (_endpointAddress != null)
    {
      _endpointAddress.setData(connectorConfig);
    }
  }

  protected boolean _connectorConfigEnabled = true;
  public void updateAll_connectorConfig(boolean enabled)
  {
    // The flag is stored for editors created later. Those init methods apply it only when
    // connectorConfig is already set.
    this._connectorConfigEnabled      = enabled;
    if (_wsdlURI != null)
       _wsdlURI.setEnabled(enabled);
    if (_wsdlProtected != null)
       _wsdlProtected.setEnabled(enabled);
    if (_httpUsername != null)
       _httpUsername.setEnabled(enabled);
    if (_httpPassword != null)
       _httpPassword.setEnabled(enabled);
    if (_overrideEndpointAddress != null)
       _overrideEndpointAddress.setEnabled(enabled);
    if (_endpointAddress != null)
       _endpointAddress.setEnabled(enabled);
  }

  /**
   * setContent must come before updatePageUI, which measures _PageContent to size the scrolled
   * area.
   */
  protected ScrolledComposite initPage(Composite parent){
    // Create a toplevel scrolled composite, which only appears if needed
    _Page = twtoolkit.createScrolledComposite(parent);

    // Hold the content for the page
    _PageContent = twtoolkit.createComposite(_Page);
    // One column, equal width, with a 5 pixel margin on each side.
    GridLayout gridLayout = new GridLayout(1, true);
    gridLayout.marginHeight = 5;
    gridLayout.marginWidth = 5;
    _PageContent.setLayout(gridLayout);
    _Page.setContent(_PageContent);

    // Builds the empty section shell first. prepareForDisplayPage then fills it with editors.
    initSubsPage(_PageContent);
    prepareForDisplayPage();
    return _Page;
  }

  /**
   * Prepares the page for display by creating the discovery section controls.
   * 
   * Override in subclass to do something to initialize the controls
   */
  protected void prepareForDisplayPage() {
    // Initialize some subsections so they render initially
    checkControlsCreatedDiscoverySection(true);
  }

  /**
   * Do a layout of the page
   */
  public void updatePageUI() {
    // Set the size of the scrolled composite (set minimum height to support scrolling)
    _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
    // Lay out the child
    _PageContent.layout();
  }

  protected final void initSubsPage(Composite parent){
    initDiscoverySection(parent);
  }


  public ScrolledComposite getPage() {
    return _Page;
  }

  /**
   * Public and non-final, so a subclass can change the column count or spacing of the Discovery
   * client area. Spacing is 3 pixels each way and there is no outer margin.
   */
  public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient) {
      int columns = 3;
      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing   = 3;
      return gl;
  }

  protected Control initDiscoverySection(Composite parent){
    // Create a collapsible section
    _DiscoverySection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | Section.EXPANDED);
    _DiscoverySection.setText(Messages.mockups_discovery);
    // Make it full width
    final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
    _DiscoverySection.setLayoutData(gd);

    _DiscoverySection.addExpansionListener(new ExpansionAdapter() {
      @Override
      public void expansionStateChanged(ExpansionEvent e) {
        // While collapsed, the section stops grabbing vertical space, so it shrinks to its title
        // bar. The layout data is set again and the page is re-measured so the scroll size
        // follows.
        Boolean isexpanded = (Boolean)e.getState();
        // Ask to take up as much space as possible while expanded
        gd.grabExcessVerticalSpace = isexpanded.booleanValue();
        _DiscoverySection.setLayoutData(gd);
        updatePageUI();
      }
    });

    // Editors are parented to this client composite, not to the section itself, so collapsing the
    // section hides them.
    _DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
    _DiscoverySection.setClient(_DiscoverySectionClient);

    _DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));
    return _DiscoverySection;
  }

  /**
   * Creates all seven Discovery editors at most once per view. The flag is set only after
   * initSubsDiscoverySection returns, and the method returns true only on the call that did the
   * creation. The getters pass false so that creation is forced, but both paths need
   * _DiscoverySectionClient to exist first, so initPage must have run.
   */
  protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible)
  {
    if (!_controlsCreatedDiscoverySection)
    {
      boolean visible = true;
      if (!onlyIfVisible || visible)
      {
        initSubsDiscoverySection(_DiscoverySectionClient);
        _controlsCreatedDiscoverySection = true;

        updatePageUI();
        return true;
      }
    }
    return false;
  }

  protected final void initSubsDiscoverySection(Composite parent){
    // Add controls to show this section
    initWsdlURI(parent);
    // Order here is the visual order of the editors in the grid.
    initWsdlProtected(parent);
    initHttpUsername(parent);
    initHttpPassword(parent);
    initOperations(parent);
    initOverrideEndpointAddress(parent);
    initEndpointAddress(parent);
  }

  /**
   * Get or create a composite for the text client
   * 
   * @return a composite that manages a group of text client controls
   */
  public Composite getDiscoverySectionTextClient()
  {
    // The text client is created once and reused. It uses a FillLayout with zero margins and zero
    // spacing, so controls added later sit side by side in the section's title bar.
    if (_DiscoverySection.getTextClient() == null)
    {
       Composite client = twtoolkit.createComposite(_DiscoverySection);
       FillLayout fl = new FillLayout();
       fl.marginHeight = 0;
       fl.marginWidth = 0;
       fl.spacing = 0;
       client.setLayout(fl);
       _DiscoverySection.setTextClient(client);
    }
    return (Composite)_DiscoverySection.getTextClient();
  }

  /**
   * Get the discovery section control. Do not call in the constructor,
   * might not be initialized yet
   */
  public TWSection getDiscoverySection() {
    return this._DiscoverySection;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public Composite getDiscoverySectionClient() {
    return this._DiscoverySectionClient;
  }

  /**
   * Every editor init follows the same order. First the adapter is set, before createControl. Then
   * the editor is registered in propertyEditors and listeners are attached. Next comes
   * propertyEditorInitialized. Finally the current readOnly and connectorConfig state is applied,
   * so settings made before creation still reach the editor.
   */
  protected Control initWsdlURI(Composite parent){
    _wsdlURI = new WSConnectorPointyHashDiscoveryEditor();
    // Set up the adapter
    _wsdlURI.setAdapter(adapter);
    _wsdlURI.createControl(parent, twtoolkit, getWsdlURISettings());
    _wsdlURI.setName("wsdlURI");
    _wsdlURI.setPropertyName("wsdlURI");
    // Listen to events
    this.propertyEditors.put("wsdlURI", _wsdlURI);
    _wsdlURI.addPropertyChangeListener(redispatcher);
    _wsdlURI.addPropertyEditorEventListener(redispatcher);
    _wsdlURI.addPropertyEditorEventListener(resizeListener);
    // This runs after the listeners are attached, so events from follow-up initialization reach
    // redispatcher and resizeListener.
    _wsdlURI.propertyEditorInitialized(); // allow for subsequent initialization
    _wsdlURI.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _wsdlURI.setEnabled(_connectorConfigEnabled);
      _wsdlURI.setData(connectorConfig);
    }
    return _wsdlURI.getControl();
  }

  /**
   * Settings values are plain strings, and "name" and "propertyName" repeat the names set on the
   * editor.
   */
  protected Map getWsdlURISettings() {
      Map settings = new HashMap();
      settings.put("name", "wsdlURI");
      settings.put("propertyName", "wsdlURI");
    settings.put("display", Messages.WSConnectorImplTab_wSDLURI);
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getWsdlURI() {
    // The first call to any editor getter creates the whole Discovery section, not just this
    // editor. Later calls return the cached field.
    if (this._wsdlURI == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._wsdlURI;
  }

  protected Control initWsdlProtected(Composite parent){
    _wsdlProtected = new CheckBoxPropertyEditor();
    // Set up the adapter
    _wsdlProtected.setAdapter(adapter);
    _wsdlProtected.createControl(parent, twtoolkit, getWsdlProtectedSettings());
    _wsdlProtected.setName("wsdlProtected");
    _wsdlProtected.setPropertyName("wsdlProtected");
    // Listen to events
    this.propertyEditors.put("wsdlProtected", _wsdlProtected);
    _wsdlProtected.addPropertyChangeListener(redispatcher);
    _wsdlProtected.addPropertyEditorEventListener(redispatcher);
    _wsdlProtected.addPropertyEditorEventListener(resizeListener);
    _wsdlProtected.propertyEditorInitialized(); // allow for subsequent initialization
    _wsdlProtected.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _wsdlProtected.setEnabled(_connectorConfigEnabled);
      _wsdlProtected.setData(connectorConfig);
    }
    return _wsdlProtected.getControl();
  }

  protected Map getWsdlProtectedSettings() {
      Map settings = new HashMap();
      settings.put("name", "wsdlProtected");
      settings.put("propertyName", "wsdlProtected");
    settings.put("display", Messages.WSConnectorImplTab_protectedWSDL);
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getWsdlProtected() {
    if (this._wsdlProtected == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._wsdlProtected;
  }

  protected Control initHttpUsername(Composite parent){
    _httpUsername = new PointyHashPropertyEditor();
    // Set up the adapter
    _httpUsername.setAdapter(adapter);
    _httpUsername.createControl(parent, twtoolkit, getHttpUsernameSettings());
    _httpUsername.setName("httpUsername");
    _httpUsername.setPropertyName("httpUsername");
    // Listen to events
    this.propertyEditors.put("httpUsername", _httpUsername);
    _httpUsername.addPropertyChangeListener(redispatcher);
    _httpUsername.addPropertyEditorEventListener(redispatcher);
    _httpUsername.addPropertyEditorEventListener(resizeListener);
    _httpUsername.propertyEditorInitialized(); // allow for subsequent initialization
    _httpUsername.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _httpUsername.setEnabled(_connectorConfigEnabled);
      _httpUsername.setData(connectorConfig);
    }
    return _httpUsername.getControl();
  }

  protected Map getHttpUsernameSettings() {
      Map settings = new HashMap();
      settings.put("name", "httpUsername");
      settings.put("propertyName", "httpUsername");
    settings.put("display", Messages.WSConnectorImplTab_username);
    // Username may not be empty, while password may. Both request a width hint of 400 and left
    // alignment.
    settings.put("canBeEmpty", "false");
    settings.put("widthHint", "400");
    settings.put("horizontalAlign", "left");
    settings.put("defaultRequiredText", "");
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getHttpUsername() {
    if (this._httpUsername == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._httpUsername;
  }

  protected Control initHttpPassword(Composite parent){
    _httpPassword = new WSDLPasswordEditor();
    // Set up the adapter
    _httpPassword.setAdapter(adapter);
    _httpPassword.createControl(parent, twtoolkit, getHttpPasswordSettings());
    _httpPassword.setName("httpPassword");
    _httpPassword.setPropertyName("httpPassword");
    // Listen to events
    this.propertyEditors.put("httpPassword", _httpPassword);
    _httpPassword.addPropertyChangeListener(redispatcher);
    _httpPassword.addPropertyEditorEventListener(redispatcher);
    _httpPassword.addPropertyEditorEventListener(resizeListener);
    _httpPassword.propertyEditorInitialized(); // allow for subsequent initialization
    _httpPassword.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _httpPassword.setEnabled(_connectorConfigEnabled);
      _httpPassword.setData(connectorConfig);
    }
    return _httpPassword.getControl();
  }

  protected Map getHttpPasswordSettings() {
      Map settings = new HashMap();
      settings.put("name", "httpPassword");
      settings.put("propertyName", "httpPassword");
    settings.put("display", Messages.WSConnectorImplTab_password);
    settings.put("canBeEmpty", "true");
    settings.put("widthHint", "400");
    settings.put("horizontalAlign", "left");
    settings.put("defaultRequiredText", "");
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getHttpPassword() {
    if (this._httpPassword == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._httpPassword;
  }

  protected Control initOperations(Composite parent){
    // This editor is set up differently from the others. It has no propertyName, it is not bound
    // to connectorConfig, and it is not touched by updateAll_connectorConfig. Its choices come
    // from the combo content provider class named in its settings.
    _operations = new SMComboPropertyEditor();
    // Set up the adapter
    _operations.setAdapter(adapter);
    _operations.createControl(parent, twtoolkit, getOperationsSettings());
    _operations.setName("operations");
    // Listen to events
    this.propertyEditors.put("operations", _operations);
    _operations.addPropertyChangeListener(redispatcher);
    _operations.addPropertyEditorEventListener(redispatcher);
    _operations.addPropertyEditorEventListener(resizeListener);
    _operations.propertyEditorInitialized(); // allow for subsequent initialization
    _operations.setReadOnly(this.readOnly);
    return _operations.getControl();
  }

  protected Map getOperationsSettings() {
      Map settings = new HashMap();
      settings.put("name", "operations");
    settings.put("display", Messages.WSConnectorImplTab_operations);
    // The provider is given by its fully qualified class name as a string.
    settings.put("comboContentProviderClass", "com.alvilin.client.ae.forms.soapconnector.model.WSDLDataComboProvider");
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getOperations() {
    if (this._operations == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._operations;
  }

  protected Control initOverrideEndpointAddress(Composite parent){
    _overrideEndpointAddress = new CheckBoxPropertyEditor();
    // Set up the adapter
    _overrideEndpointAddress.setAdapter(adapter);
    _overrideEndpointAddress.createControl(parent, twtoolkit, getOverrideEndpointAddressSettings());
    _overrideEndpointAddress.setName("overrideEndpointAddress");
    _overrideEndpointAddress.setPropertyName("overrideEndpointAddress");
    // Listen to events
    this.propertyEditors.put("overrideEndpointAddress", _overrideEndpointAddress);
    _overrideEndpointAddress.addPropertyChangeListener(redispatcher);
    _overrideEndpointAddress.addPropertyEditorEventListener(redispatcher);
    _overrideEndpointAddress.addPropertyEditorEventListener(resizeListener);
    _overrideEndpointAddress.propertyEditorInitialized(); // allow for subsequent initialization
    _overrideEndpointAddress.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _overrideEndpointAddress.setEnabled(_connectorConfigEnabled);
      _overrideEndpointAddress.setData(connectorConfig);
    }
    return _overrideEndpointAddress.getControl();
  }

  protected Map getOverrideEndpointAddressSettings() {
      Map settings = new HashMap();
      settings.put("name", "overrideEndpointAddress");
      settings.put("propertyName", "overrideEndpointAddress");
    settings.put("display", Messages.WSConnectorImplTab_overrideEndpointAddress);
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getOverrideEndpointAddress() {
    if (this._overrideEndpointAddress == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._overrideEndpointAddress;
  }

  protected Control initEndpointAddress(Composite parent){
    _endpointAddress = new PointyHashPropertyEditor();
    // Set up the adapter
    _endpointAddress.setAdapter(adapter);
    _endpointAddress.createControl(parent, twtoolkit, getEndpointAddressSettings());
    _endpointAddress.setName("endpointAddress");
    _endpointAddress.setPropertyName("endpointAddress");
    // Listen to events
    this.propertyEditors.put("endpointAddress", _endpointAddress);
    _endpointAddress.addPropertyChangeListener(redispatcher);
    _endpointAddress.addPropertyEditorEventListener(redispatcher);
    _endpointAddress.addPropertyEditorEventListener(resizeListener);
    _endpointAddress.propertyEditorInitialized(); // allow for subsequent initialization
    _endpointAddress.setReadOnly(this.readOnly);
    if (connectorConfig != null) {
      _endpointAddress.setEnabled(_connectorConfigEnabled);
      _endpointAddress.setData(connectorConfig);
    }
    return _endpointAddress.getControl();
  }

  protected Map getEndpointAddressSettings() {
      Map settings = new HashMap();
      settings.put("name", "endpointAddress");
      settings.put("propertyName", "endpointAddress");
    settings.put("display", Messages.WSConnectorImplTab_endpointAddressURL);
    return settings;
  }

  /**
   * Get a control that is available after initialization. Do not call in the
   * constructor, might not be initialized yet
   */
  public TWPropertyEditor getEndpointAddress() {
    if (this._endpointAddress == null)
    {
      checkControlsCreatedDiscoverySection(false);
    }
    return this._endpointAddress;
  }


}
