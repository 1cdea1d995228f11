/*
 * Abstract SWT property view for an organization chart node that shows a single free-text "name"
 * editor inside one expandable common section on a scrolled page. createControl builds the page,
 * creates the editor at once, registers it in a map keyed by editor name and then lays the page
 * out. The map is what setReadOnly and cleanup walk, and the editor's resize events relayout the
 * parent of the root control. set_nodeObject binds the node to the editor, and disposing the root
 * control runs cleanup. updateUI and updatePageUI dereference the page fields, so createControl
 * must run first.
 */
package com.alvilin.client.ae.forms.resource.orgchart.propertysheet;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.organization.OrganizationChartNode;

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

public abstract class OrganizationChartNodePropertyViewAG extends
        TWAbstractView implements TWModelObjectStructureChangeListener,
        IActivityListener {
    private static final Logger log = Logger.getLogger(OrganizationChartNodePropertyViewAG.class);
    
    protected static final String EDITOR_NAME = "name";

	private TWToolkit twtoolkit = null;
	private Control rootControl;
	private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory
			.newHashMap();
	private IAdaptable adapter;

	protected OrganizationChartNode nodeObject;
	protected boolean _nodeObjectEnabled = true;

	public OrganizationChartNodePropertyViewAG(TWToolkit twtoolkit) {
		super();
		this.twtoolkit = twtoolkit;
	}
	
	public OrganizationChartNodePropertyViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
		super();
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	public void setAdapter(IAdaptable adapter) {
		this.adapter = adapter;
	}

    /**
     * Does nothing until createControl has set rootControl, and nothing again after cleanup has
     * nulled it. A disposed control that is still receiving events deactivates the listeners
     * instead of updating; otherwise the activity state is refreshed and the page relaid out.
     */
    public void activityChanged(ActivityEvent activityEvent) {
        if (rootControl == null)
            return;
        if (rootControl.isDisposed()){
            log.warn("Still listening for activities but the view is disposed! Deactivating now..");
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePageUI();
    }

    /**
     * These three hooks are empty here; createControl and activityChanged call them so subclasses
     * can attach and refresh activity listeners.
     */
    protected void activateActivityListeners(){
    }

    protected void deactivateActivityListeners(){
    }

    protected void updateActivity(){
        
    }
	
	/**
	 * Lays out only the resized editor's control within the root control's parent. Once cleanup
	 * has nulled rootControl, it does nothing.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
        public void propertyEditorResized(PropertyEditorEvent event) {
            if (rootControl != null) {
                rootControl
                        .getParent()
                        .layout(
                                new Control[] { event.getEditor().getControl() });
            }
        }
    };

	public void updateUI() {
		updatePageUI();
	}

	public void preInitGUI(Composite parent) {
	}

	public void postInitGUI(Composite parent) {
	}

	public Control getControl() {
		return rootControl;
	}

	/**
	 * Disposing the root control also fires the dispose listener added in createControl, which
	 * runs cleanup.
	 */
	public void dispose() {
		if (rootControl != null)
			rootControl.dispose();
	}

	/**
	 * Kept so that editors created after a call to setReadOnly, in initName, start in the same
	 * read-only state.
	 */
	private boolean readOnly;
	private List<ControlFacade> customFacades = null;

	private ScrolledComposite _Page;
	private Composite _PageContent;

	private TWSection _CommonSection;
	private Composite _CommonSectionClient;
	private Composite _CommonSectionHeader;
	private boolean _controlsCreatedCommonSection;

	private TWPropertyEditor _name;

	/**
	 * Pushes the flag to every registered editor and to any custom facades. No facades is a legal
	 * state, since that list stays null until the first addCustomFacade.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		for (Iterator i = propertyEditors.values().iterator(); i.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) i.next();
			e.setReadOnly(readOnly);
		}

		if (customFacades != null) {
			for (Iterator it = customFacades.iterator(); it.hasNext();) {
				ControlFacade facade = (ControlFacade) it.next();
				facade.setReadOnly(readOnly);
			}
		}
	}

	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null)
			customFacades = CollectionsFactory.newArrayList();
		customFacades.add(facade);
	}

	/**
	 * Nulling rootControl turns activityChanged and resizeListener into no-ops. Editors stay in
	 * the map but lose the resize listener and their data.
	 */
	public void cleanup() {
		// if any cleanup required in changing inputs
		deactivateActivityListeners();
		rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}

	/**
	 * Editors registered by this view win; otherwise the lookup falls back to TWViewUtils for this
	 * view.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}

	/**
	 * The order matters: initPage creates the page and the name editor before the hooks, activity
	 * listeners and updateUI run, because updateUI needs _Page and _PageContent to be set.
	 */
	public void createControl(Composite parent) {
		parent = createControlBody(parent, twtoolkit);
		preInitGUI(parent);
		rootControl = initPage(parent);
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

	
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
	    if (log.isDebugEnabled()){
            log.debug("objectAdded(" + evt +")");
        }
    }
    
    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
        if (log.isDebugEnabled()){
            log.debug("objectRemoved(" + evt +")");
        }
    }
    
    /**
     * The node is stored before the type check, so a TWModelObject is still held in the field when
     * IllegalStateException is thrown. A null node passes without error.
     */
    @UIThread
    protected void set_nodeObject(OrganizationChartNode nodeObject) {
        if (log.isDebugEnabled()){
            log.debug("set_nodeObject(" + nodeObject +")");
        }
        this.nodeObject = nodeObject;
        {
            if ( this.nodeObject instanceof TWModelObject  ){
                throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" ); 
            } else if ( this.nodeObject == null ){
                //depending on the type of model object, this may or may not be ok, so not throwing an exception
            }
        }
        // Before the common section controls exist, _name is null; initName applies the stored
        // node itself when it later creates the editor.
        if (_name != null)
            _name.setData(nodeObject);
      
	}
	
	/**
	 * The flag is kept so that an editor created later by initName starts with the same enabled
	 * state.
	 */
	public void updateAll_nodeObject(boolean enabled) {
        this._nodeObjectEnabled = enabled;
        if (_name != null)
            _name.setEnabled(enabled);
    }

	/**
	 * Sets up a single equal-width column with 5-pixel margins. prepareForDisplayPage then creates
	 * the section's controls straight away instead of waiting until they are needed.
	 */
	protected ScrolledComposite initPage(Composite parent) {
		_Page = twtoolkit.createScrolledComposite(parent);

		_PageContent = twtoolkit.createComposite(_Page);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PageContent.setLayout(gridLayout);
		_Page.setContent(_PageContent);

		initSubsPage(_PageContent);
		prepareForDisplayPage();

		return _Page;
	}

	protected void prepareForDisplayPage() {
		checkControlsCreatedCommonSection(true);
	}

	public void updatePageUI() {
		// The content's preferred size becomes the scrolled composite's minimum size, so
		// scrollbars appear once the content outgrows the viewport.
		_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		_PageContent.layout();
	}

	protected final void initSubsPage(Composite parent) {
		initCommonSection(parent);
	}

	public ScrolledComposite getPage() {
		return _Page;
	}

	/**
	 * Three columns of unequal width with no margins and 3-pixel spacing between cells; the
	 * sectionClient argument is not used.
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

		final GridData gd = new GridData(GridData.FILL, GridData.FILL, true,
				true, 1, 1);

		_CommonSection.setLayoutData(gd);
		// A collapsed section stops grabbing extra vertical space. The page minimum size is then
		// recomputed, so the scrollbars follow the new height.
		_CommonSection.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				gd.grabExcessVerticalSpace = e.getState(); 
				_CommonSection.setLayoutData(gd);
				updatePageUI();
			}
		});

		_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
		_CommonSection.setClient(_CommonSectionClient);

		_CommonSectionClient
				.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));

		return _CommonSection;
	}

	/**
	 * visible is always true, so either argument value builds the controls on the first call. Only
	 * that first call returns true; every later call returns false.
	 */
	protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible) {
		if (!_controlsCreatedCommonSection) { // not created yet
			boolean visible = true;

			if (!onlyIfVisible || visible) {
				initSubsCommonSection(_CommonSectionClient);
				_controlsCreatedCommonSection = true;
				updatePageUI();
				return true;
			}
		}
		return false;
	}

	protected final void initSubsCommonSection(Composite parent) {
		initName(parent);
	}

	/**
	 * The text client is created once with a tight fill layout and reused on later calls.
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

	protected Control initName(Composite parent) {

 		// The editor's control is created before its names are set. Registering it in the map is
 		// what lets setReadOnly, cleanup and getPropertyEditor reach it.
 		_name = new FreeTextPropertyEditor();        
		_name.setAdapter(adapter);
		
		_name.createControl(parent, twtoolkit, getNameSettings());
		_name.setName(EDITOR_NAME);
		_name.setPropertyName(EDITOR_NAME);

		propertyEditors.put(EDITOR_NAME, _name);

		// Property-change and editor events are forwarded through redispatcher, and resize events
		// go to resizeListener.
		_name.addPropertyChangeListener(redispatcher);
		_name.addPropertyEditorEventListener(redispatcher);

		_name.addPropertyEditorEventListener(resizeListener);

		_name.propertyEditorInitialized();

		_name.setReadOnly(readOnly);                        
		// A node set earlier through set_nodeObject is applied here, together with the enabled
		// flag stored by updateAll_nodeObject.
		if(nodeObject != null) {
			_name.setEnabled(_nodeObjectEnabled);
			_name.setData(nodeObject);
		}

		return _name.getControl();
	}

	/**
	 * Both the editor's name and its property name are "name"; the label is aligned to the top and
	 * shows the localized name text.
	 */
	protected Map getNameSettings() {
		Map settings = new HashMap();
        settings.put("name",EDITOR_NAME);
        settings.put("propertyName",EDITOR_NAME);
        settings.put("labelVerticalAlign","top");
        settings.put("display", Messages.mockups_name);

		return settings;
	}

	/**
	 * If the editor does not exist yet, it is built by forcing creation of the common section
	 * controls, whatever their visibility.
	 */
	public TWPropertyEditor getName() {
		if (_name == null) {
			checkControlsCreatedCommonSection(false);
		}
		return _name;
	}
}
