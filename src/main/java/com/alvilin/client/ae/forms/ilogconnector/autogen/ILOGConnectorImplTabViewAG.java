/*
 * Builds a scrollable form page with two collapsible sections side by side, each holding four
 * property editors bound to a connector configuration object. createControl drives construction.
 * It calls createControlBody and then initPage, which builds the page and the two section shells.
 * prepareForDisplayPage then fills the sections with editors, and the activity hooks and a layout
 * refresh follow. Each editor is registered in propertyEditors under its name constant, wired to
 * redispatcher and resizeListener, and given the current read-only state, plus data and enabled
 * state when a configuration is already set. set_connectorConfig later rebinds every editor that
 * exists, and disposing the root control runs cleanup, which detaches the view from the editors
 * and model objects.
 */
package com.alvilin.client.ae.forms.ilogconnector.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.soapconnector.editors.ILOGRulePartEditor;
import com.alvilin.client.ae.forms.soapconnector.editors.SMComboPropertyEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.ILOGPasswordEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.persistence.ILOGConnectorConfiguration;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.component.ilogconnector.persistence.ILOGConnector;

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
 * Base view for the ILOG connector implementation tab.
 */
public abstract class ILOGConnectorImplTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {
    /**
     * Used for debug tracing of structure-change events and setter calls, and for the warning
     * logged when an activity event arrives after the root control is disposed.
     */
    private static final Logger log = Logger.getLogger(ILOGConnectorImplTabViewAG.class);

    /**
     * Each name constant serves three roles for one editor: its editor name, its property name,
     * and its key in propertyEditors and in its settings map.
     */
    protected static final String EDITOR_SERVER = "server";

    protected static final String EDITOR_SOAPPORT = "soapPort";

    protected static final String EDITOR_JMXUSERNAME = "jmxUsername";

    protected static final String EDITOR_JMXPASSWORD = "jmxPassword";

    protected static final String EDITOR_RULEAPPNAME = "ruleAppName";

    protected static final String EDITOR_RULEAPPVERSION = "ruleAppVersion";

    protected static final String EDITOR_RULESETNAME = "rulesetName";

    protected static final String EDITOR_RULESETVERSION = "rulesetVersion";

    /**
     * The TWToolkit instance we'll use throughout the setup of this view.
     */
    private TWToolkit twtoolkit = null;

    /**
     * The root Control associated with this view.
     */
    private Control rootControl;

    /**
     * Filled by the init methods as each editor is created. setReadOnly and cleanup walk its
     * values, and getPropertyEditor looks here before falling back to TWViewUtils.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

    /**
     * Read by every init method when it builds an editor, so an adapter set later reaches only
     * editors created after that point.
     */
    private IAdaptable adapter;

    /**
     * Constructor.
     */
    public ILOGConnectorImplTabViewAG(TWToolkit twtoolkit) {
        this.twtoolkit = twtoolkit;
    }

    /**
     * Alternate constructor that allows the IAdaptable to be set.
     */
    public ILOGConnectorImplTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
        // Stores the adapter before any control exists, so every editor this view creates receives
        // it.
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    /**
     * Sets the IAdaptable object used when this view creates property editors.
     */
    public void setAdapter(IAdaptable adapter) {
        // Editors already built keep the adapter they were given; only init calls made after this
        // one see the new value.
        this.adapter = adapter;
    }

    /**
     * Called when an activity (that this view listens to) changes.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        // rootControl is null before createControl and again after cleanup, so activity events
        // arriving in either state are ignored.
        if (rootControl == null) {
            return;
        }
        // A disposed root control with live activity listeners means the dispose path did not
        // unregister them, so the subclass hook is invoked here to stop further events.
        if (rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // The subclass hook refreshes any activity-dependent state first; the page layout is then
        // recomputed so size changes are reflected in the scroll area.
        updateActivity();
        updatePageUI();
    }

    /**
     * Empty hook for subclasses. createControl calls it once after the page is built, while
     * cleanup and activityChanged call deactivateActivityListeners to undo it.
     */
    protected void activateActivityListeners() {
    }

    protected void deactivateActivityListeners() {
    }

    /**
     * Empty hook; createControl calls it once before the first updateUI, and activityChanged calls
     * it on every activity event before the layout refresh.
     */
    protected void updateActivity() {
    }

    /**
     * Registered on every editor this view creates and removed from each in cleanup. When an
     * editor reports a resize, the root control's parent is laid out again for that editor's
     * control alone.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                // rootControl is the scrolled page, so its parent is the composite that
                // createControlBody returned. Passing the changed control as an array lets SWT
                // relayout only along that control's ancestor chain.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    /**
     * Delegates to updatePageUI, so it must not run before initPage has assigned _Page and
     * _PageContent.
     */
    public void updateUI() {
        updatePageUI();
    }

    /**
     * Called by createControl just before initPage, with the composite returned by
     * createControlBody; postInitGUI receives the same composite right after.
     */
    public void preInitGUI(Composite parent) {
    }

    public void postInitGUI(Composite parent) {
    }

    public Control getControl() {
        return rootControl;
    }

    /**
     * Disposing the root control fires the dispose listener added in createControl, which in turn
     * runs cleanup.
     */
    public void dispose() {
        if (rootControl != null) {
            rootControl.dispose();
        }
    }

    /**
     * Kept so editors created after setReadOnly still start in the same state, since each init
     * method applies this field.
     */
    private boolean readOnly;

    /**
     * Stays null until the first addCustomFacade call, so setReadOnly checks for null before
     * iterating.
     */
    private List<ControlFacade> customFacades = null;

    /**
     * _Page is the scrolled viewport returned as the root control; _PageContent is the two-column
     * composite inside it that holds both sections.
     */
    private ScrolledComposite _Page;
    private Composite _PageContent;

    /**
     * Per-section widget state: the section itself, the client composite the editors are created
     * in, and the creation flag.
     */
    private TWSection _DiscoverySection;
    private Composite _DiscoverySectionClient;
    private Composite _DiscoverySectionHeader;
    /**
     * Set once initSubsDiscoverySection has run, so the check method creates the section's editors
     * at most once.
     */
    private boolean _controlsCreatedDiscoverySection;
    private TWPropertyEditor _server;
    private TWPropertyEditor _soapPort;
    private TWPropertyEditor _jmxUsername;
    private TWPropertyEditor _jmxPassword;

    private TWSection _RuleSection;
    private Composite _RuleSectionClient;
    private Composite _RuleSectionHeader;
    private boolean _controlsCreatedRuleSection;
    private TWPropertyEditor _ruleAppName;
    private TWPropertyEditor _ruleAppVersion;
    private TWPropertyEditor _rulesetName;
    private TWPropertyEditor _rulesetVersion;

    /**
     * Pushes the flag into every registered editor and any custom facades right away; editors
     * created afterwards read the stored field in their init method.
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
     * A facade added here does not receive the current read-only state until the next setReadOnly
     * call.
     */
    public void addCustomFacade(ControlFacade facade) {
        if (customFacades == null) {
            customFacades = CollectionsFactory.newArrayList();
        }
        customFacades.add(facade);
    }

    /**
     * Releases listeners and editor data once this view is no longer used.
     */
    public void cleanup() {
        // Deregister from the activity manager.
        deactivateActivityListeners();

        // Null out our Controls.
        rootControl = null;

        // Release the property editors.
        Iterator it = propertyEditors.values().iterator();
        // Each editor loses the resize listener and its data. The map itself is not emptied, so
        // getPropertyEditor still finds these editors after cleanup.
        while (it.hasNext()) {
            TWPropertyEditor e = (TWPropertyEditor)it.next();
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }

        // Deregister from the connector / connectorConfig.
        if (connector != null) {
            // Both listener kinds are removed before the field is nulled, so later model events no
            // longer reach this view. The same is done for the configuration below.
            connector.removeStructureChangeListener(this);
            connector.removePropertyChangeListener(this);
        }
        connector = null;
        if (connectorConfig != null) {
            connectorConfig.removeStructureChangeListener(this);
            connectorConfig.removePropertyChangeListener(this);
        }
        connectorConfig = null;
    }

    /**
     * Editors created by this view are found by name in the map. Any other name is resolved
     * through TWViewUtils with this view as context.
     */
    public TWPropertyEditor getPropertyEditor(String name) {
        TWPropertyEditor editor = propertyEditors.get(name);
        if (editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }

    /**
     * True only after the init method for that name has run, which happens when its section's
     * editors are created.
     */
    protected boolean isPropertyEditorCreated(String name) {
        return propertyEditors.containsKey(name);
    }

    /**
     * This creates the SWT Control associated with this view.
     */
    public void createControl(Composite parent) {
        // createControlBody may wrap the given parent, and the page is built inside whatever
        // composite it returns. initPage must run before updateActivity and updateUI, since
        // updatePageUI dereferences _Page and _PageContent.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initPage(parent);
        postInitGUI(parent);
        activateActivityListeners();
        updateActivity();
        updateUI();

        // Ties cleanup to widget teardown, so listeners are released however the control gets
        // disposed: through dispose() or through a parent being disposed.
        rootControl.addDisposeListener(new DisposeListener() {
            public void widgetDisposed(DisposeEvent e) {
                cleanup();
            }
        });
    }

    /**
     * Structure-change callbacks only log at debug level; they do not touch the editors.
     */
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectAdded(" + evt + ")");
        }
    }

    /**
     * Like objectAdded, this only logs, and the message string is built only when debug logging is
     * enabled.
     */
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()) {
            log.debug("objectRemoved(" + evt + ")");
        }
    }

    @UIThread
    protected void set_connector(ILOGConnector connector) {
        if (log.isDebugEnabled()) {
            log.debug("set_connector(" + connector + ")");
        }
        // Deregister ourself as a listener for events from the current connector.
        if (this.connector != null) {
            // The old connector is detached before the field is replaced, so this view never stays
            // registered on a connector it no longer holds. Passing null simply detaches.
            this.connector.removeStructureChangeListener(this);
            this.connector.removePropertyChangeListener(this);
        }
        this.connector = connector;
        // Register as a listener for events from the new connector.
        if (this.connector != null) {
            this.connector.addStructureChangeListener(this);
            this.connector.addPropertyChangeListener(this);
        }
        if (this.connector == null) {
        }
    }

    /**
     * Only records the flag. No editor reads _connectorEnabled in the shown code, so no widget
     * changes state here.
     */
    public void updateAll_connector(boolean enabled) {
        _connectorEnabled = enabled;
    }

    @UIThread
    protected void set_connectorConfig(ILOGConnectorConfiguration connectorConfig) {
        if (log.isDebugEnabled()) {
            log.debug("set_connectorConfig(" + connectorConfig + ")");
        }
        // Deregister ourself as a listener for events from the current connectorConfig.
        if (this.connectorConfig != null) {
            // Same swap as set_connector: detach from the old configuration, then attach to the
            // new one if it is not null.
            this.connectorConfig.removeStructureChangeListener(this);
            this.connectorConfig.removePropertyChangeListener(this);
        }
        this.connectorConfig = connectorConfig;
        // Register as a listener for events from the new connectorConfig.
        if (this.connectorConfig != null) {
            this.connectorConfig.addStructureChangeListener(this);
            this.connectorConfig.addPropertyChangeListener(this);
        }
        if (this.connectorConfig == null) {
        }
        // Each editor that already exists is rebound to the new configuration, which may be null.
        // Editors created later pick up connectorConfig in their own init method instead.
        if (_server != null) {
            _server.setData(connectorConfig);
        }
        if (_soapPort != null) {
            _soapPort.setData(connectorConfig);
        }
        if (_jmxUsername != null) {
            _jmxUsername.setData(connectorConfig);
        }
        if (_jmxPassword != null) {
            _jmxPassword.setData(connectorConfig);
        }
        if (_ruleAppName != null) {
            _ruleAppName.setData(connectorConfig);
        }
        if (_ruleAppVersion != null) {
            _ruleAppVersion.setData(connectorConfig);
        }
        if (_rulesetName != null) {
            _rulesetName.setData(connectorConfig);
        }
        if (_rulesetVersion != null) {
            _rulesetVersion.setData(connectorConfig);
        }
    }

    /**
     * The flag is stored for editors created later and applied at once to existing ones. Init
     * methods apply it only when connectorConfig is non-null at creation time.
     */
    public void updateAll_connectorConfig(boolean enabled) {
        _connectorConfigEnabled = enabled;
        if (_server != null) {
            _server.setEnabled(enabled);
        }
        if (_soapPort != null) {
            _soapPort.setEnabled(enabled);
        }
        if (_jmxUsername != null) {
            _jmxUsername.setEnabled(enabled);
        }
        if (_jmxPassword != null) {
            _jmxPassword.setEnabled(enabled);
        }
        if (_ruleAppName != null) {
            _ruleAppName.setEnabled(enabled);
        }
        if (_ruleAppVersion != null) {
            _ruleAppVersion.setEnabled(enabled);
        }
        if (_rulesetName != null) {
            _rulesetName.setEnabled(enabled);
        }
        if (_rulesetVersion != null) {
            _rulesetVersion.setEnabled(enabled);
        }
    }

    /**
     * Constructs the overall layout for the page.
     */
    protected ScrolledComposite initPage(Composite parent) {
        // The content grid has two equal-width columns with 5-pixel margins. Each section takes
        // one cell, so the two sections sit side by side.
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);

        // The section shells must exist before prepareForDisplayPage fills them. The check methods
        // call updatePageUI, which relies on _Page and _PageContent having been assigned above.
        initSubsPage(_PageContent);
        prepareForDisplayPage();

        return _Page;
    }

    /**
     * Ensures that all controls in the page are created, so that they can be accessed
     * before the page is first displayed.  Subclasses may override this.
     */
    protected void prepareForDisplayPage() {
        // Both check methods set their visible local to true, so with onlyIfVisible true the
        // editors of both sections are created here during initPage.
        checkControlsCreatedDiscoverySection(true);
        checkControlsCreatedRuleSection(true);
    }

    public void updatePageUI() {
        // Setting the minimum size to the content's preferred size lets the scrolled composite
        // show scrollbars once the viewport is smaller; the layout pass then positions the
        // children.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    /**
     * Order matters: the grid fills left to right, so the discovery section takes the left cell
     * and the rule section the right cell.
     */
    protected final void initSubsPage(Composite parent) {
        initDiscoverySection(parent);
        initRuleSection(parent);
    }

    /**
     * Returns the contents of the page.
     */
    public ScrolledComposite getPage() {
        return _Page;
    }

    /**
     * Three columns of unequal width with no margin and 3-pixel gaps. Each editor's createControl
     * adds its widgets to this grid in the order the init methods run.
     */
    public GridLayout createDiscoverySectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    protected Control initDiscoverySection(Composite parent) {
        // The section starts expanded with a twistie and title bar. Its GridData fills one cell
        // and grabs spare space in both directions.
        _DiscoverySection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _DiscoverySection.setText(Messages.mockups_discovery);
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _DiscoverySection.setLayoutData(gd);
        // e.getState() is true when expanded. A collapsed section therefore stops claiming spare
        // vertical space, and updatePageUI recomputes the scroll minimum for the new height.
        _DiscoverySection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _DiscoverySection.setLayoutData(gd);
                updatePageUI();
            }
        });

        // This is the Client area of the Section.
        _DiscoverySectionClient = twtoolkit.createComposite(_DiscoverySection);
        _DiscoverySection.setClient(_DiscoverySectionClient);
        _DiscoverySectionClient.setLayout(createDiscoverySectionClientGridLayout(_DiscoverySectionClient));
        return _DiscoverySection;
    }

    /**
     * Returns true only on the call that builds the editors and false on every later call. The
     * client composite from initDiscoverySection must already exist.
     */
    protected boolean checkControlsCreatedDiscoverySection(boolean onlyIfVisible) {
        if (_controlsCreatedDiscoverySection == false) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                // The flag is set only after the four editors are built, then the page is laid out
                // again to account for their size.
                initSubsDiscoverySection(_DiscoverySectionClient);
                _controlsCreatedDiscoverySection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Call order is row order in the three-column grid: server, SOAP port, JMX user name, JMX
     * password.
     */
    protected final void initSubsDiscoverySection(Composite parent) {
        initServer(parent);
        initSoapPort(parent);
        initJmxUsername(parent);
        initJmxPassword(parent);
    }

    /**
     * Created on first call as a zero-margin FillLayout composite placed in the section's title
     * bar; later calls return that same composite.
     */
    public Composite getDiscoverySectionTextClient() {
        if (_DiscoverySection.getTextClient() == null) {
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

    public TWSection getDiscoverySection() {
        return _DiscoverySection;
    }

    public Composite getDiscoverySectionClient() {
        return _DiscoverySectionClient;
    }

    /**
     * Editor setup order: the adapter is set before createControl, the name is set and the editor
     * registered, listeners are attached, then propertyEditorInitialized, read-only state, and
     * data.
     */
    protected Control initServer(Composite parent) {
        _server = new SMComboPropertyEditor();
        _server.setAdapter(adapter);
        _server.createControl(parent, twtoolkit, getServerSettings());
        _server.setName(EDITOR_SERVER);
        _server.setPropertyName(EDITOR_SERVER);
        propertyEditors.put(EDITOR_SERVER, _server);
        _server.addPropertyChangeListener(redispatcher);
        _server.addPropertyEditorEventListener(redispatcher);
        _server.addPropertyEditorEventListener(resizeListener);
        _server.propertyEditorInitialized();
        _server.setReadOnly(readOnly);
        // Enabled state and data are applied only when a configuration is already set; otherwise
        // set_connectorConfig supplies the data later.
        if (connectorConfig != null) {
            _server.setEnabled(_connectorConfigEnabled);
            _server.setData(connectorConfig);
        }
        return _server.getControl();
    }

    /**
     * The settings carry the editor name, property name and display label. For the server combo
     * they also carry a content provider class given by fully qualified name.
     */
    protected Map getServerSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_SERVER);
        settings.put("propertyName", EDITOR_SERVER);
        settings.put("display", Messages.ILOGConnectorImplTab_server);
        settings.put("comboContentProviderClass", "com.alvilin.client.ae.forms.soapconnector.model.ILOGServerComboProvider");
        return settings;
    }

    /**
     * On first access the whole discovery section is built, all four editors at once. Passing
     * false makes creation independent of visibility.
     */
    public TWPropertyEditor getServer() {
        if (_server == null) {
            checkControlsCreatedDiscoverySection(false);
        }
        return _server;
    }

    protected Control initSoapPort(Composite parent) {
        // Same setup sequence as initServer, using a PointyHashPropertyEditor with the SOAP port
        // settings.
        _soapPort = new PointyHashPropertyEditor();
        _soapPort.setAdapter(adapter);
        _soapPort.createControl(parent, twtoolkit, getSoapPortSettings());
        _soapPort.setName(EDITOR_SOAPPORT);
        _soapPort.setPropertyName(EDITOR_SOAPPORT);
        propertyEditors.put(EDITOR_SOAPPORT, _soapPort);
        _soapPort.addPropertyChangeListener(redispatcher);
        _soapPort.addPropertyEditorEventListener(redispatcher);
        _soapPort.addPropertyEditorEventListener(resizeListener);
        _soapPort.propertyEditorInitialized();
        _soapPort.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _soapPort.setEnabled(_connectorConfigEnabled);
            _soapPort.setData(connectorConfig);
        }
        return _soapPort.getControl();
    }

    protected Map getSoapPortSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_SOAPPORT);
        settings.put("propertyName", EDITOR_SOAPPORT);
        settings.put("display", Messages.ILOGConnectorImplTab_soapPort);
        return settings;
    }

    /**
     * Lazily builds the discovery section if needed, the same way getServer does.
     */
    public TWPropertyEditor getSoapPort() {
        if (_soapPort == null) {
            checkControlsCreatedDiscoverySection(false);
        }
        return _soapPort;
    }

    protected Control initJmxUsername(Composite parent) {
        // Same setup sequence as initServer, with the JMX user name constant and settings.
        _jmxUsername = new PointyHashPropertyEditor();
        _jmxUsername.setAdapter(adapter);
        _jmxUsername.createControl(parent, twtoolkit, getJmxUsernameSettings());
        _jmxUsername.setName(EDITOR_JMXUSERNAME);
        _jmxUsername.setPropertyName(EDITOR_JMXUSERNAME);
        propertyEditors.put(EDITOR_JMXUSERNAME, _jmxUsername);
        _jmxUsername.addPropertyChangeListener(redispatcher);
        _jmxUsername.addPropertyEditorEventListener(redispatcher);
        _jmxUsername.addPropertyEditorEventListener(resizeListener);
        _jmxUsername.propertyEditorInitialized();
        _jmxUsername.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _jmxUsername.setEnabled(_connectorConfigEnabled);
            _jmxUsername.setData(connectorConfig);
        }
        return _jmxUsername.getControl();
    }

    protected Map getJmxUsernameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_JMXUSERNAME);
        settings.put("propertyName", EDITOR_JMXUSERNAME);
        settings.put("display", Messages.ILOGConnectorImplTab_jmxUsername);
        return settings;
    }

    public TWPropertyEditor getJmxUsername() {
        if (_jmxUsername == null) {
            checkControlsCreatedDiscoverySection(false);
        }
        return _jmxUsername;
    }

    protected Control initJmxPassword(Composite parent) {
        // The password field uses its own editor type; the rest of the setup follows initServer.
        _jmxPassword = new ILOGPasswordEditor();
        _jmxPassword.setAdapter(adapter);
        _jmxPassword.createControl(parent, twtoolkit, getJmxPasswordSettings());
        _jmxPassword.setName(EDITOR_JMXPASSWORD);
        _jmxPassword.setPropertyName(EDITOR_JMXPASSWORD);
        propertyEditors.put(EDITOR_JMXPASSWORD, _jmxPassword);
        _jmxPassword.addPropertyChangeListener(redispatcher);
        _jmxPassword.addPropertyEditorEventListener(redispatcher);
        _jmxPassword.addPropertyEditorEventListener(resizeListener);
        _jmxPassword.propertyEditorInitialized();
        _jmxPassword.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _jmxPassword.setEnabled(_connectorConfigEnabled);
            _jmxPassword.setData(connectorConfig);
        }
        return _jmxPassword.getControl();
    }

    protected Map getJmxPasswordSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_JMXPASSWORD);
        settings.put("propertyName", EDITOR_JMXPASSWORD);
        settings.put("display", Messages.ILOGConnectorImplTab_jmxPassword);
        return settings;
    }

    /**
     * Same lazy creation as the other discovery getters.
     */
    public TWPropertyEditor getJmxPassword() {
        if (_jmxPassword == null) {
            checkControlsCreatedDiscoverySection(false);
        }
        return _jmxPassword;
    }

    /**
     * Same three-column, unequal-width, 3-pixel-gap grid as the discovery section's client.
     */
    public GridLayout createRuleSectionClientGridLayout(Composite sectionClient) {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    /**
     * Built like initDiscoverySection. Its collapse handler likewise drops vertical grab and
     * refreshes the page.
     */
    protected Control initRuleSection(Composite parent) {
        _RuleSection = twtoolkit.createTWSection(parent, ExpandableComposite.TWISTIE | ExpandableComposite.TITLE_BAR | ExpandableComposite.EXPANDED);
        _RuleSection.setText(Messages.ILOGConnectorImplTab_rule);
        final GridData gd = new GridData(GridData.FILL, GridData.FILL, true, true, 1, 1);
        _RuleSection.setLayoutData(gd);
        _RuleSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                gd.grabExcessVerticalSpace = e.getState();
                _RuleSection.setLayoutData(gd);
                updatePageUI();
            }
        });

        // This is the Client area of the Section.
        _RuleSectionClient = twtoolkit.createComposite(_RuleSection);
        _RuleSection.setClient(_RuleSectionClient);
        _RuleSectionClient.setLayout(createRuleSectionClientGridLayout(_RuleSectionClient));
        return _RuleSection;
    }

    /**
     * Returns true only when it builds the four rule editors; any later call returns false and
     * changes nothing.
     */
    protected boolean checkControlsCreatedRuleSection(boolean onlyIfVisible) {
        if (_controlsCreatedRuleSection == false) {
            boolean visible = true;
            if (!onlyIfVisible || visible) {
                initSubsRuleSection(_RuleSectionClient);
                _controlsCreatedRuleSection = true;
                updatePageUI();
                return true;
            }
        }
        return false;
    }

    /**
     * Row order in the rule grid: rule app name, rule app version, ruleset name, ruleset version.
     */
    protected final void initSubsRuleSection(Composite parent) {
        initRuleAppName(parent);
        initRuleAppVersion(parent);
        initRulesetName(parent);
        initRulesetVersion(parent);
    }

    /**
     * Lazily creates a zero-margin FillLayout composite in the rule section's title bar and
     * returns it on every later call.
     */
    public Composite getRuleSectionTextClient() {
        if (_RuleSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_RuleSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _RuleSection.setTextClient(client);
        }
        return (Composite)_RuleSection.getTextClient();
    }

    public TWSection getRuleSection() {
        return _RuleSection;
    }

    public Composite getRuleSectionClient() {
        return _RuleSectionClient;
    }

    protected Control initRuleAppName(Composite parent) {
        // All four rule fields use the same editor type and differ only in name constant and
        // settings.
        _ruleAppName = new ILOGRulePartEditor();
        _ruleAppName.setAdapter(adapter);
        _ruleAppName.createControl(parent, twtoolkit, getRuleAppNameSettings());
        _ruleAppName.setName(EDITOR_RULEAPPNAME);
        _ruleAppName.setPropertyName(EDITOR_RULEAPPNAME);
        propertyEditors.put(EDITOR_RULEAPPNAME, _ruleAppName);
        _ruleAppName.addPropertyChangeListener(redispatcher);
        _ruleAppName.addPropertyEditorEventListener(redispatcher);
        _ruleAppName.addPropertyEditorEventListener(resizeListener);
        _ruleAppName.propertyEditorInitialized();
        _ruleAppName.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _ruleAppName.setEnabled(_connectorConfigEnabled);
            _ruleAppName.setData(connectorConfig);
        }
        return _ruleAppName.getControl();
    }

    protected Map getRuleAppNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_RULEAPPNAME);
        settings.put("propertyName", EDITOR_RULEAPPNAME);
        settings.put("display", Messages.ILOGConnectorImplTab_ruleApp);
        return settings;
    }

    /**
     * First access builds all four rule editors through checkControlsCreatedRuleSection with
     * onlyIfVisible false.
     */
    public TWPropertyEditor getRuleAppName() {
        if (_ruleAppName == null) {
            checkControlsCreatedRuleSection(false);
        }
        return _ruleAppName;
    }

    protected Control initRuleAppVersion(Composite parent) {
        _ruleAppVersion = new ILOGRulePartEditor();
        _ruleAppVersion.setAdapter(adapter);
        _ruleAppVersion.createControl(parent, twtoolkit, getRuleAppVersionSettings());
        _ruleAppVersion.setName(EDITOR_RULEAPPVERSION);
        _ruleAppVersion.setPropertyName(EDITOR_RULEAPPVERSION);
        propertyEditors.put(EDITOR_RULEAPPVERSION, _ruleAppVersion);
        _ruleAppVersion.addPropertyChangeListener(redispatcher);
        _ruleAppVersion.addPropertyEditorEventListener(redispatcher);
        _ruleAppVersion.addPropertyEditorEventListener(resizeListener);
        _ruleAppVersion.propertyEditorInitialized();
        _ruleAppVersion.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _ruleAppVersion.setEnabled(_connectorConfigEnabled);
            _ruleAppVersion.setData(connectorConfig);
        }
        return _ruleAppVersion.getControl();
    }

    /**
     * Uses the same display message as the ruleset version settings, so both version fields show
     * the same label.
     */
    protected Map getRuleAppVersionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_RULEAPPVERSION);
        settings.put("propertyName", EDITOR_RULEAPPVERSION);
        settings.put("display", Messages.ILOGConnectorImplTab_version);
        return settings;
    }

    public TWPropertyEditor getRuleAppVersion() {
        if (_ruleAppVersion == null) {
            checkControlsCreatedRuleSection(false);
        }
        return _ruleAppVersion;
    }

    protected Control initRulesetName(Composite parent) {
        _rulesetName = new ILOGRulePartEditor();
        _rulesetName.setAdapter(adapter);
        _rulesetName.createControl(parent, twtoolkit, getRulesetNameSettings());
        _rulesetName.setName(EDITOR_RULESETNAME);
        _rulesetName.setPropertyName(EDITOR_RULESETNAME);
        propertyEditors.put(EDITOR_RULESETNAME, _rulesetName);
        _rulesetName.addPropertyChangeListener(redispatcher);
        _rulesetName.addPropertyEditorEventListener(redispatcher);
        _rulesetName.addPropertyEditorEventListener(resizeListener);
        _rulesetName.propertyEditorInitialized();
        _rulesetName.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _rulesetName.setEnabled(_connectorConfigEnabled);
            _rulesetName.setData(connectorConfig);
        }
        return _rulesetName.getControl();
    }

    protected Map getRulesetNameSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_RULESETNAME);
        settings.put("propertyName", EDITOR_RULESETNAME);
        settings.put("display", Messages.ILOGConnectorImplTab_ruleset);
        return settings;
    }

    public TWPropertyEditor getRulesetName() {
        if (_rulesetName == null) {
            checkControlsCreatedRuleSection(false);
        }
        return _rulesetName;
    }

    /**
     * Last editor created in the rule section, so it occupies the final grid row.
     */
    protected Control initRulesetVersion(Composite parent) {
        _rulesetVersion = new ILOGRulePartEditor();
        _rulesetVersion.setAdapter(adapter);
        _rulesetVersion.createControl(parent, twtoolkit, getRulesetVersionSettings());
        _rulesetVersion.setName(EDITOR_RULESETVERSION);
        _rulesetVersion.setPropertyName(EDITOR_RULESETVERSION);
        propertyEditors.put(EDITOR_RULESETVERSION, _rulesetVersion);
        _rulesetVersion.addPropertyChangeListener(redispatcher);
        _rulesetVersion.addPropertyEditorEventListener(redispatcher);
        _rulesetVersion.addPropertyEditorEventListener(resizeListener);
        _rulesetVersion.propertyEditorInitialized();
        _rulesetVersion.setReadOnly(readOnly);
        if (connectorConfig != null) {
            _rulesetVersion.setEnabled(_connectorConfigEnabled);
            _rulesetVersion.setData(connectorConfig);
        }
        return _rulesetVersion.getControl();
    }

    /**
     * Shares its display message with getRuleAppVersionSettings; only the name and property keys
     * differ.
     */
    protected Map getRulesetVersionSettings() {
        HashMap settings = new HashMap();
        settings.put("name", EDITOR_RULESETVERSION);
        settings.put("propertyName", EDITOR_RULESETVERSION);
        settings.put("display", Messages.ILOGConnectorImplTab_version);
        return settings;
    }

    /**
     * Returns null only if building the rule section did not assign the field; otherwise it
     * returns the editor created by initRulesetVersion.
     */
    public TWPropertyEditor getRulesetVersion() {
        if (_rulesetVersion == null) {
            checkControlsCreatedRuleSection(false);
        }
        return _rulesetVersion;
    }

    // The connector which holds this configuration.
    protected ILOGConnector connector;

    // Enabled state last set through updateAll_connector.
    protected boolean _connectorEnabled = true;

    // The configuration edited by this view.
    protected ILOGConnectorConfiguration connectorConfig;

    // Enabled state applied to the configuration editors.
    protected boolean _connectorConfigEnabled = true;

}
