package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventsDataModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LabelTableEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.MultiLineExpressionPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;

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
 * Parent GUI class for forms, extended by freeform code.
 * 
 */
public abstract class ControlEventsTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger(ControlEventsTabViewAG.class);
    public ControlEventsTabViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public ControlEventsTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }
    public void setAdapter(IAdaptable adapter) {
        this.adapter = adapter;
    }
    /**
     * This can be overridden to receive notifications when a plug-in or custom control is activated or deactivated.
     * Adapter will be set when this is called.
     */
    public void activityChanged(ActivityEvent activityEvent)
    {
        // rootControl is null both before createControl has run and after cleanup, so events in
        // either state are ignored.
        if(rootControl == null) {
            return;
        }
        // Covers a view disposed while a listener is still registered: listening stops here
        // instead of touching disposed widgets.
        if(rootControl.isDisposed()) {
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        // updateActivity runs before the relayout, so any controls it shows or hides are counted
        // in the new minimum size.
        updateActivity();
        updateEventsTabUI();
    }

    /**
     * This can be overridden to listen for plug-in/custom control activation.
     */
    protected void activateActivityListeners()
    {
        // do nothing here
    }
    
    /**
     * This can be overridden to stop listening for plug-in/custom control activation. 
     */
    protected void deactivateActivityListeners()
    {
        // do nothing here
    }
    
    /**
     * This can be overriden to handle plug-in activation/deactivation.
     * Adapter will be set when this is called.
     */
    protected void updateActivity()
    {
        // do nothing here
    }
    /**
     * When an editor changes size, only the parent of the root is laid out again, passing that
     * editor's control as the one that changed.
     */
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // After cleanup, rootControl is null and resize events are dropped.
            if(rootControl != null) {
                rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
            }
        }
    }; 
    /**
     * Updates all the UI  
     */
    public void updateUI()
    {
        updateEventsTabUI();
    }

    /**
     * This can be overriden for any initialization before the view's 
     * controls are created.
     * 
     * @param parent
     */
    public void preInitGUI(Composite parent)
    {
        //empty by default, to be overridden when necessary
    }

    /**
     * This can be overriden for any initialization after the view's 
     * controls are created.
     * 
     * @param parent
     */
    public void postInitGUI(Composite parent)
    {
        //empty by default, to be overridden when necessary
    }

    /**
     * This is the composite that represents this control in SWT. 
     */
    public Control getControl()
    {
        return rootControl;
    }
    
    /**
     * This method disposes the composite (if not null)  
     * 
     */
    public void dispose()
    {
        // Disposing the root fires the dispose listener added in createControl, which runs
        // cleanup.
        if (rootControl != null)
            rootControl.dispose();
    }
    

    private List<ControlFacade> customFacades = null;
    
    /**
     * Only editors already in propertyEditors are updated here. Editors created later read the
     * readOnly field in their init method.
     */
    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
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
    
    public void addCustomFacade(ControlFacade facade)
    {
        // The list is created on first use, so setReadOnly must allow it to be null.
        if (customFacades == null)
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add(facade);
    }

    /**
     * This method should take care of all required cleanup and is called from the dispose listener
     */
    public void cleanup()
    {
        // Nulling rootControl turns activityChanged and resizeListener into no-ops after disposal.
        deactivateActivityListeners();
        rootControl = null;
        for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            // Only resizeListener is removed here, because it refers back to this view through
            // rootControl.
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
    }
    
    /**
     * Retrieves the property editor associated with the unique <b>name</b> given the control's root composite.
     */
    public TWPropertyEditor getPropertyEditor(String name)
    {
        // Editors not yet created are absent from the map. In that case the lookup is delegated to
        // TWViewUtils.
        TWPropertyEditor editor = propertyEditors.get(name);
        if(editor == null) {
            editor = TWViewUtils.getPropertyEditor(this, name);
        }
        return editor;
    }
    
    /**
     * Checks if the property editor with the given name has been created already.
     * it can be used to avoid inadvertent property editor creation. 
     */
    protected boolean isPropertyEditorCreated(String name)
    {
        return propertyEditors.containsKey(name);
    }
    
    /**
     * This method initializes the composites that represent this control in SWT.
     * 
     * @param parent The parent composite which wraps this one.
     */
    public void createControl(Composite parent)
    {
        // createControlBody may wrap the given parent, so every later step works on the composite
        // it returns. rootControl is assigned before the activity listeners start, because
        // activityChanged ignores events while rootControl is null.
        parent = createControlBody(parent, twtoolkit);
        preInitGUI(parent);
        rootControl = initEventsTab(parent);
        postInitGUI(parent); 
        activateActivityListeners();
        updateActivity();
        updateUI();
        // The dispose listener is added last and runs cleanup, so disposing the root by any route
        // unhooks the editors and nulls rootControl.
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }
    
    public void objectAdded(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectAdded("+evt+")");
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt)
    {
        if (log.isDebugEnabled())
            log.debug("objectRemoved("+evt+")");
    }

    /**
     * The root is null until createControl runs and again after cleanup. Several methods check
     * this.
     */
    private Control rootControl;

    //TWToolkit to be used when asking to create a composite under this one.
    private TWToolkit twtoolkit = null;
    /**
     * Holds only editors created so far, keyed by the EDITOR_ constants below.
     */
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private IAdaptable adapter;

    /** Model parameter 'control'. */
    protected ControlDocument.Control control;
    protected boolean _controlEnabled = true;
    /** Setter for field control. Make sure to call this is the UI thread, if outside the UI thread, use <code>setData</code>. */    
    @UIThread
    protected void set_control(ControlDocument.Control control)
    {
        if (log.isDebugEnabled())
            log.debug("set_control("+control+")");
        this.control = control;
        // Rejects TWModelObject instances with IllegalStateException. The check runs after the
        // assignment above.
        if (this.control instanceof TWModelObject)
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        if (this.control == null)
        {
        }
        return;
    }
    

    /** call this method to update any fields related to 'control' 
     * only update enable / disable here, so control is NOT set to null by this method */
    public void updateAll_control(boolean enabled) 
    {
        _controlEnabled = enabled;
        return;
    }

    /** Model parameter 'event'; the details section is hidden while it is null. */
    protected EventHandlerDocument.EventHandler event;
    protected boolean _eventEnabled = true;
    /** Setter for field event. Make sure to call this is the UI thread, if outside the UI thread, use <code>setData</code>. */    
    @UIThread
    protected void set_event(EventHandlerDocument.EventHandler event)
    {
        if (log.isDebugEnabled())
            log.debug("set_event("+event+")");
        // The field is stored first so that editors created later by initEvent and initScript pick
        // up the new value.
        this.event = event;
        // Rejects TWModelObject instances with IllegalStateException. The check runs after the
        // assignment above.
        if (this.event instanceof TWModelObject)
            throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
        // Visibility follows the event: null hides the details section, and any non-null value
        // shows it.
        if (this.event == null)
        {
            getEventDetailsSection().setVisible(false);
        }
        else
        {
            getEventDetailsSection().setVisible(true);
        }
        // The editors may not exist yet while the section is still unbuilt. In that case the
        // stored field is applied when they are created.
        if (_Event != null)
            _Event.setData(event);
        if (_Script != null)
            _Script.setData(event);
        return;
    }
    

    /** call this method to update any fields related to 'event' 
     * only update enable / disable here, so event is NOT set to null by this method */
    public void updateAll_event(boolean enabled) 
    {
        // The flag is kept so that editors created after this call still get the enabled state in
        // initEvent and initScript.
        _eventEnabled = enabled;
        if (_Event != null)
            _Event.setEnabled(enabled);
        if (_Script != null)
            _Script.setEnabled(enabled);
        return;
    }
    
    private boolean readOnly;

    private ScrolledComposite _EventsTab;
    private Composite _EventsTabContent;
    private TWSection _EventTableSection;
    private Composite _EventTableSectionClient;
    private Composite _EventTableSectionHeader;
    private boolean _controlsCreatedEventTableSection;
    private TWPropertyEditor _EventTable;
    private TWSection _EventDetailsSection;
    private Composite _EventDetailsSectionClient;
    private Composite _EventDetailsSectionHeader;
    private boolean _controlsCreatedEventDetailsSection;
    private TWPropertyEditor _Event;
    private TWPropertyEditor _Script;

    protected static final String EDITOR_EVENTTABLE = "EventTable";
    protected static final String EDITOR_EVENT = "Event";
    protected static final String EDITOR_SCRIPT = "Script";

    /**
     * Init-Methode des Content (ScrolledComposite)-Views. 
     */
    protected ScrolledComposite initEventsTab(Composite parent) {
        _EventsTab = twtoolkit.createScrolledComposite(parent);
        _EventsTabContent = twtoolkit.createComposite(_EventsTab);
        // Two columns of equal width. Each section spans one column, so the event table and the
        // details sit side by side.
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _EventsTabContent.setLayout(gridLayout);
        // The content is attached before the sections are built, so the first updateEventsTabUI
        // measures the real content.
        _EventsTab.setContent(_EventsTabContent);
        initSubsEventsTab(_EventsTabContent);
        prepareForDisplayEventsTab();
        return _EventsTab;
    }
    
    /**
     * Optional: prepare view for display
     */
    protected void prepareForDisplayEventsTab() {
        checkControlsCreatedEventTableSection(true);
        checkControlsCreatedEventDetailsSection(true);
    }    
    /**
     * Update methode des View.
     */    
    public void updateEventsTabUI()
    {
        // The minimum size is the content's preferred size, so the scrolled composite scrolls
        // whenever it is smaller than that. This requires initEventsTab to have run first.
        _EventsTab.setMinSize(_EventsTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _EventsTabContent.layout();
    }

    
    
    /**
     * This Method is called by the init Method and creates the sections of the tab.
     * 
     * @param parent
     */
    protected final void initSubsEventsTab(Composite parent) {
        initEventTableSection(parent);
        initEventDetailsSection(parent);
    }

    // "Getter-methods" for the various controls of this View:
    public ScrolledComposite getEventsTab() { return _EventsTab; }
    /**
     * This method creates a GridLayout for the Composite
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createEventTableSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    

    /**
     * This Method is called by is init Method.
     * 
     * @param parent
     */
    protected Control initEventTableSection(Composite parent) {
        _EventTableSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _EventTableSection.setText(Messages.ControlEventsTab_events);
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1,
                1);
        _EventTableSection.setLayoutData(gd);
        _EventTableSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // A collapsed section stops claiming extra vertical space. The layout data is set
                // again so the change takes effect on the next layout.
                gd.grabExcessVerticalSpace = e.getState();
                _EventTableSection.setLayoutData(gd);
                updateEventsTabUI();
            }
        });
        _EventTableSectionClient = twtoolkit.createComposite(_EventTableSection);
        _EventTableSection.setClient(_EventTableSectionClient);
        _EventTableSectionClient.setLayout(createEventTableSectionClientGridLayout(_EventTableSectionClient));
        

        return _EventTableSection;
    }
    
    protected boolean checkControlsCreatedEventTableSection(boolean onlyIfVisible)
    {
        // The flag ensures the editors are created at most once. The return value is true only on
        // the call that created them.
        if (!_controlsCreatedEventTableSection) {
            // The table section is always treated as visible, so the first call creates its
            // editors.
            boolean visible = true;
            if(!onlyIfVisible || visible) {
                initSubsEventTableSection(_EventTableSectionClient);
                _controlsCreatedEventTableSection = true;
                updateEventsTabUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method is called by the layout-code and renders the UI elements of the Section.
     * 
     * @param parent
     */
    protected final void initSubsEventTableSection(Composite parent) {
        initEventTable(parent);
    }
  
    /**
     * getter method for the section text client
     * 
     * @return
     */
    public Composite getEventTableSectionTextClient() {
        // The text client is created on the first request and reused afterwards. It has zero
        // margins and spacing.
        if(_EventTableSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_EventTableSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _EventTableSection.setTextClient(client);
        }
        return (Composite) _EventTableSection.getTextClient();
    }
    

    /**
     * Getter method for control EventTableSection
     * 
     * @return
     */
    public TWSection getEventTableSection() { return _EventTableSection; }
    /**
     * Getter method for Section's client.
     * @return
     */
    public Composite getEventTableSectionClient() { return _EventTableSectionClient; }
    

    
    /**
     * This method initialized the PropertyEditor named 'EventTable'
     * 
     * @param parent
     * @return Control
     */
    protected Control initEventTable(Composite parent) {
        _EventTable = new LabelTableEditor();
        // The adapter is set before createControl so that the editor can use it while building its
        // control.
        _EventTable.setAdapter(adapter);
        _EventTable.createControl(parent, twtoolkit, getEventTableSettings());
        _EventTable.setName(EDITOR_EVENTTABLE);
        // The editor is registered in the map before its listeners are added, so setReadOnly and
        // cleanup reach it.
        propertyEditors.put(EDITOR_EVENTTABLE,_EventTable);
        _EventTable.addPropertyChangeListener(redispatcher);
        _EventTable.addPropertyEditorEventListener(redispatcher);
        _EventTable.addPropertyEditorEventListener(resizeListener);
        // propertyEditorInitialized is called only after all listeners are attached, so they see
        // any events it fires.
        _EventTable.propertyEditorInitialized();
        // Uses the current readOnly value for editors created after setReadOnly was called.
        _EventTable.setReadOnly(readOnly);
        return _EventTable.getControl();
        }
        
    /**
     * The method returns the settings for the PropertyEditor named 'EventTable'.
     * 
     * @return Map
     */
    protected Map getEventTableSettings() {
    	HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "EventTable");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", Messages.ControlEventsTab_events);
        // A new EventsDataModel is created on each call, so every table gets its own model.
        settings.put("tableModel", new EventsDataModel());
        settings.put("linesVisible", "true");
        settings.put("buttonAddEdit", Messages.ControlEventsTab_addEvent);
        settings.put("removeButton", "true");
        // Setting values are strings, for example "120" and "true". Only the model and provider
        // entries are objects.
        settings.put("heightHint", "120");
        return settings;
    }
    /**
     * Getter method for control _EventTable
     * 
     * @return TWPropertyEditor
     */
    public TWPropertyEditor getEventTable() { 
        // A getter forces creation even when the section is not shown.
        if (_EventTable == null) {
            checkControlsCreatedEventTableSection(false);
        }
        return _EventTable; }

    /**
     * This method creates a GridLayout for the Composite
     * @param sectionClient
     * @return GridLayout
     */
    public GridLayout createEventDetailsSectionClientGridLayout(Composite sectionClient)
    {
        int columns = 3;
        GridLayout gl = new GridLayout(columns, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }
    

    /**
     * This Method is called by is init Method.
     * 
     * @param parent
     */
    protected Control initEventDetailsSection(Composite parent) {
        _EventDetailsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
        _EventDetailsSection.setText(Messages.ControlEventsTab_eventDetails);
        // Called when the section becomes visible. It creates the editors even though no event may
        // have been set when the tab was built.
        _EventDetailsSection.setOnVisibilityRunnable(new Runnable() {
            public void run() {
                checkControlsCreatedEventDetailsSection(false);
            }
        });
        final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1,
                1);
        _EventDetailsSection.setLayoutData(gd);
        _EventDetailsSection.addExpansionListener(new ExpansionAdapter() {
            public void expansionStateChanged(ExpansionEvent e) {
                // Same as the table section: extra vertical space is claimed only while the
                // section is expanded.
                gd.grabExcessVerticalSpace = e.getState();
                _EventDetailsSection.setLayoutData(gd);
                updateEventsTabUI();
            }
        });
        _EventDetailsSectionClient = twtoolkit.createComposite(_EventDetailsSection);
        _EventDetailsSection.setClient(_EventDetailsSectionClient);
        _EventDetailsSectionClient.setLayout(createEventDetailsSectionClientGridLayout(_EventDetailsSectionClient));
        

        return _EventDetailsSection;
    }
    
    /**
     * The details editors are created eagerly only when an event is already set. Otherwise they
     * wait for the section's visibility runnable or a getter, which passes onlyIfVisible false.
     */
    protected boolean checkControlsCreatedEventDetailsSection(boolean onlyIfVisible)
    {
        if (!_controlsCreatedEventDetailsSection) {
            boolean visible = true;
            // With no event the section is hidden, so creating its editors is put off.
            visible &= event != null;
            if(!onlyIfVisible || visible) {
                initSubsEventDetailsSection(_EventDetailsSectionClient);
                _controlsCreatedEventDetailsSection = true;
                updateEventsTabUI();
                return true;
            }
        }
        return false;
    }
    
    /**
     * This method is called by the layout-code and renders the UI elements of the Section.
     * 
     * @param parent
     */
    protected final void initSubsEventDetailsSection(Composite parent) {
        initEvent(parent);
        initScript(parent);
    }
  
    /**
     * getter method for the section text client
     * 
     * @return
     */
    public Composite getEventDetailsSectionTextClient() {
        if(_EventDetailsSection.getTextClient() == null) {
            Composite client = twtoolkit.createComposite(_EventDetailsSection);
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout(fl);
            _EventDetailsSection.setTextClient(client);
        }
        return (Composite) _EventDetailsSection.getTextClient();
    }
    

    /**
     * Getter method for control EventDetailsSection
     * 
     * @return
     */
    public TWSection getEventDetailsSection() { return _EventDetailsSection; }
    /**
     * Getter method for Section's client.
     * @return
     */
    public Composite getEventDetailsSectionClient() { return _EventDetailsSectionClient; }
    

    
    /**
     * This method initialized the PropertyEditor named 'Event'
     * 
     * @param parent
     * @return Control
     */
    protected Control initEvent(Composite parent) {
        _Event = new ComboPropertyEditor();
        _Event.setAdapter(adapter);
        _Event.createControl(parent, twtoolkit, getEventSettings());
        _Event.setName(EDITOR_EVENT);
        _Event.setPropertyName("event");
        propertyEditors.put(EDITOR_EVENT,_Event);
        _Event.addPropertyChangeListener(redispatcher);
        _Event.addPropertyEditorEventListener(redispatcher);
        _Event.addPropertyEditorEventListener(resizeListener);
        _Event.propertyEditorInitialized();
        _Event.setReadOnly(readOnly);
         // Data and enablement are pushed only when an event is present. When it is null, the
         // editor keeps its initial state until set_event runs.
         if(event != null) {
             _Event.setEnabled(_eventEnabled);
             _Event.setData(event);
        }
        return _Event.getControl();
        }
        
    /**
     * The method returns the settings for the PropertyEditor named 'Event'.
     * 
     * @return Map
     */
    protected Map getEventSettings() {
    	HashMap settings = new HashMap();
        settings.put("name", "Event");
        settings.put("propertyName", "event");
        settings.put("display", Messages.ControlEventsTab_event);
        settings.put("comboContentProviderClass", new EventComboContentProvider());
        return settings;
    }
    /**
     * Getter method for control _Event
     * 
     * @return TWPropertyEditor
     */
    public TWPropertyEditor getEvent() { 
        // Creating the details section builds both Event and Script, because they share one
        // section.
        if (_Event == null) {
            checkControlsCreatedEventDetailsSection(false);
        }
        return _Event; }
        
    /**
     * This method initialized the PropertyEditor named 'Script'
     * 
     * @param parent
     * @return Control
     */
    protected Control initScript(Composite parent) {
        _Script = new MultiLineExpressionPropertyEditor();
        _Script.setAdapter(adapter);
        _Script.createControl(parent, twtoolkit, getScriptSettings());
        _Script.setName(EDITOR_SCRIPT);
        // This property path must stay the same as the "propertyName" value in getScriptSettings.
        _Script.setPropertyName("clientScript.stringValue");
        propertyEditors.put(EDITOR_SCRIPT,_Script);
        _Script.addPropertyChangeListener(redispatcher);
        _Script.addPropertyEditorEventListener(redispatcher);
        _Script.addPropertyEditorEventListener(resizeListener);
        _Script.propertyEditorInitialized();
        _Script.setReadOnly(readOnly);
         // Same rule as initEvent: a null event leaves the editor without data.
         if(event != null) {
             _Script.setEnabled(_eventEnabled);
             _Script.setData(event);
        }
        return _Script.getControl();
        }
        
    /**
     * The method returns the settings for the PropertyEditor named 'Script'.
     * 
     * @return Map
     */
    protected Map getScriptSettings() {
    	HashMap settings = new HashMap();
        settings.put("fillVertical", "true");
        settings.put("name", "Script");
        settings.put("propertyName", "clientScript.stringValue");
        settings.put("labelVerticalAlign", "top");
        settings.put("display", Messages.mockups_script);
        return settings;
    }
    /**
     * Getter method for control _Script
     * 
     * @return TWPropertyEditor
     */
    public TWPropertyEditor getScript() { 
        // Creating the details section builds both Event and Script, because they share one
        // section.
        if (_Script == null) {
            checkControlsCreatedEventDetailsSection(false);
        }
        return _Script; }
}
