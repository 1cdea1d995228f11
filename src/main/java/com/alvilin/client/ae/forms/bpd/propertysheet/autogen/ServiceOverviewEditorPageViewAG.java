/*
 * Builds a scrollable property page for a TWProcess model object with two collapsible sections: a
 * common section with name, last-modified, system id and documentation editors, and an exposing
 * section with participant reference and exposed-type editors. createControl drives setup in a
 * fixed order: body, hooks, page and sections, eager creation of each section's editors, activity
 * listener registration, then a visibility and layout refresh. set_service binds the model object
 * to every editor already built and registers this view for that object's structure and property
 * changes. cleanup runs when the root control is disposed and undoes those registrations, while a
 * name-keyed map of editors is shared by setReadOnly, cleanup and getPropertyEditor.
 */
package com.alvilin.client.ae.forms.bpd.propertysheet.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.persistence.TWProcess;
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
 * Subclasses bind a model object through set_service and may override the pre/post hooks, the
 * structure-change callbacks and the protected settings methods to change an editor's options
 * before it is built.
 */
public abstract class ServiceOverviewEditorPageViewAG extends
	TWAbstractView implements TWModelObjectStructureChangeListener,
	IActivityListener
{

  private static final Logger log = Logger
	  .getLogger(ServiceOverviewEditorPageViewAG.class);

  // property editor names
  protected static final String EDITOR_NAME = "name"; //$NON-NLS-1$
  /**
   * These constants are both the keys of propertyEditors and the names passed to setName, so
   * changing one changes how getPropertyEditor finds that editor.
   */
  protected static final String EDITOR_LASTMODIFIED = "lastModified"; //$NON-NLS-1$
  protected static final String EDITOR_GUID = "guid"; //$NON-NLS-1$
  protected static final String EDITOR_DESCRIPTION = "description"; //$NON-NLS-1$
  protected static final String EDITOR_PARTICIPANTREF = "participantRef"; //$NON-NLS-1$
  protected static final String EDITOR_EXPOSEDTYPE = "exposedType"; //$NON-NLS-1$

  /**
   * Widget factory used for every composite, section and editor; both constructors store it, and
   * createControl passes it down, so it must be non-null before createControl runs.
   */
  private TWToolkit twtoolkit = null;
  /**
   * Root of the built widget tree, the ScrolledComposite returned by initPage; null before
   * createControl and again after cleanup, which is why activityChanged and resizeListener check
   * it.
   */
  private Control rootControl;

  public ServiceOverviewEditorPageViewAG(TWToolkit twtoolkit)
  {
	super();
	this.twtoolkit = twtoolkit;
  }

  /**
   * The adapter is handed to each editor through setAdapter when that editor is built, so it must
   * be set here or through setAdapter before createControl for the editors to receive it.
   */
  public ServiceOverviewEditorPageViewAG(TWToolkit twtoolkit,
															  IAdaptable adapter)
  {
	super();
	this.twtoolkit = twtoolkit;
	this.adapter = adapter;
  }

  /**
   * Only editors created after this call get the new adapter; editors already built keep the one
   * they received in their init method.
   */
  public void setAdapter(IAdaptable adapter)
  {
	this.adapter = adapter;
  }

  /**
   * Called when the watched activity changes; re-applies the system id editor's visibility, then
   * recomputes the page size so the layout accounts for the shown or hidden row.
   */
  public void activityChanged(ActivityEvent activityEvent)
  {
	// the view may have been disposed while still listening for activity changes
	if (rootControl == null)
	{
	  return;
	}
	// If the widgets are already disposed, the listener unregisters itself and returns, so
	// updateActivity and updatePageUI never touch disposed controls.
	if (rootControl.isDisposed())
	{
	  log.warn("Still listening for activities but the view is disposed! Deactivating now.."); //$NON-NLS-1$
	  deactivateActivityListeners();
	  return;
	}

	boolean change = false;
	updateActivity();

	updatePageUI();
  }

  /**
   * The same activity id string is used here, in deactivateActivityListeners and in
   * updateActivity; the add and remove strings must stay identical so removal finds the listener
   * added here.
   */
  protected void activateActivityListeners()
  {
	ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this); //$NON-NLS-1$
  }

  protected void deactivateActivityListeners()
  {
	ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this); //$NON-NLS-1$
  }

  protected void updateActivity()
  {
		// _guid is null until the common section's editors are built, so before that this does
		// nothing; afterwards the system id row is visible only while the activity is enabled.
		if (_guid!=null) {
		_guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis")); //$NON-NLS-1$
		}
  
  }

  /**
   * Attached to every editor in its init method and removed again in cleanup; when an editor
   * reports a resize, only that editor's control is re-laid out within the root's parent.
   */
  public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
  {
	public void propertyEditorResized(PropertyEditorEvent event)
	{
	  if (rootControl != null)
	  {
		rootControl.getParent().layout(
		  new Control[] { event.getEditor().getControl() });
	  }
	}
  };

  /**
   * Remembered so that editors built later by the init methods start with the current read-only
   * state.
   */
  private boolean readOnly;
  public void updateUI()
  {
	updatePageUI();
  }

  /**
   * Hook run by createControl after createControlBody and before initPage, receiving the composite
   * createControlBody returned.
   */
  public void preInitGUI(Composite parent)
  {
	// add your pre-initialization code here
  }

  /**
   * Runs after initPage, so both sections and all their editors exist here and rootControl is
   * already set.
   */
  public void postInitGUI(Composite parent)
  {
	// add your post-initialization code here
  }

  public Control getControl()
  {
	return rootControl;
  }

  /**
   * Disposing the root fires the dispose listener added in createControl, which then runs cleanup.
   */
  public void dispose()
  {
	if (rootControl != null)
	{
	  rootControl.dispose();
	}
  }

  /**
   * Created lazily by addCustomFacade; null means no facades were added, which setReadOnly checks
   * before iterating.
   */
  private List<ControlFacade> customFacades = null;
  private ScrolledComposite _Page;
  private Composite _PageContent;
   private TWSection _CommonSection;
  private Composite _CommonSectionClient;
  private Composite _CommonSectionHeader;
  /**
   * Set once initSubsCommonSection has run, so the common section's editors are never built twice.
   */
  private boolean _controlsCreatedCommonSection;
  private TWPropertyEditor _name;
  private TWPropertyEditor _lastModified;
  private TWPropertyEditor _guid;
  private TWPropertyEditor _description;
 private TWSection _Exposing;
  private Composite _ExposingClient;
  private Composite _ExposingHeader;
  /**
   * Same guard for the exposing section's editors.
   */
  private boolean _controlsCreatedExposing;
  private TWPropertyEditor _participantRef;
  private TWPropertyEditor _exposedType;
  /**
   * Applies the flag to editors already in the map and to any custom facades; editors created
   * later read the stored field instead.
   */
  public void setReadOnly(boolean readOnly)
  {
	this.readOnly = readOnly;
	for(TWPropertyEditor e : propertyEditors.values())
	{
	  e.setReadOnly(readOnly);
	}
	if (customFacades != null)
	{
	  for(ControlFacade facade : customFacades)
	  {
		facade.setReadOnly(readOnly);
	  }
	}
  }

  public void addCustomFacade(ControlFacade facade)
  {
	if (customFacades == null)
	{
	  customFacades = CollectionsFactory.newArrayList();
	}
	customFacades.add(facade);
  }

  /**
   * Run by the dispose listener: first unregisters the activity listener, then detaches
   * resizeListener from every editor and clears its data, and finally detaches this view from the
   * model object. The map itself keeps its entries.
   */
  public void cleanup()
  {
	deactivateActivityListeners();
	rootControl=null;
	Iterator it=propertyEditors.values().iterator();
	while (it.hasNext())
	{
	  TWPropertyEditor e = (TWPropertyEditor)it.next();
	  e.removePropertyEditorEventListener(resizeListener);
	  e.clearData();
	}
	if (service!=null)
	{
	  service.removeStructureChangeListener(this);
	  service.removePropertyChangeListener(this);
	}
	service=null;
  }

  /**
   * Looks in this view's map first and delegates to TWViewUtils only for names not found there;
   * for example getPropertyEditor(EDITOR_GUID) returns _guid once the common section's editors
   * exist.
   */
  public TWPropertyEditor getPropertyEditor(String name)
  {
	TWPropertyEditor editor = propertyEditors.get(name);
	if (editor == null)
	{
	  editor = TWViewUtils.getPropertyEditor(this, name);
	}
	return editor;
  }

  /**
   * True only after the named editor's init method has put it into the map.
   */
  protected boolean isPropertyEditorCreated(String name)
  {
	return propertyEditors.containsKey(name);
  }
  
  /**
   * Order matters: initPage must set rootControl and build _Page and _PageContent before
   * updateActivity and updateUI run, because updatePageUI dereferences both. The parameter is
   * replaced by the composite createControlBody returns.
   */
  public void createControl(Composite parent)
  {
	parent = createControlBody(parent, twtoolkit);
	preInitGUI(parent);
	rootControl = initPage(parent);
	postInitGUI(parent);
	activateActivityListeners();
	updateActivity();
	updateUI();
	// The dispose listener is attached last, to the finished root, so disposing the page always
	// triggers cleanup.
	rootControl.addDisposeListener(new DisposeListener()
	{
	  public void widgetDisposed(DisposeEvent e)
	  {
		cleanup();
	  }
	});
  }

  /**
   * Only logs at debug level; it is called for structure changes on the bound model object once
   * set_service has registered this view.
   */
  public void objectAdded(TWModelObjectStructureChangeEvent evt)
  {
	if (log.isDebugEnabled())
	{
	  log.debug("objectAdded(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	// SUBCLASS IMPLEMENTOR AND OVERRIDE AS NEEDED
  }

  public void objectRemoved(TWModelObjectStructureChangeEvent evt)
  {
	if (log.isDebugEnabled())
	{
	  log.debug("objectRemoved(" + evt + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	// SUBCLASS IMPLEMENTOR AND OVERRIDE AS NEEDED
  }
  private IAdaptable adapter;
/**
 * Model object shown by the page; change it only through set_service so listener registrations
 * move with it.
 */
protected TWProcess service;
/**
 * Last value passed to updateAll_service, starting as true; editors built afterwards while a
 * service is bound are enabled or disabled according to it.
 */
protected boolean _serviceEnabled=true;

  /**
   * Detaches from the previous model object before attaching to the new one, so this view listens
   * to at most one at a time; passing null only detaches, and existing editors then receive null
   * as their data. Editors built later get the object in their own init method.
   */
  @UIThread
  protected void set_service(TWProcess service)
  {
	if (log.isDebugEnabled())
	{
	  log.debug("set_service(" + service + ")"); //$NON-NLS-1$ //$NON-NLS-2$
	}
	// detach from last model object
	if (this.service != null)
	{
	  this.service.removeStructureChangeListener(this);
	  this.service.removePropertyChangeListener(this);
	}
	// attach to new model object
	this.service = service;
	if (this.service != null)
	{
	  this.service.addStructureChangeListener(this);
	  this.service.addPropertyChangeListener(this);
	}
	if (_name != null)
	{
	  _name.setData(service);
	}
	if (_lastModified != null)
	{
	  _lastModified.setData(service);
	}
	if (_guid != null)
	{
	  _guid.setData(service);
	}
	if (_description != null)
	{
	  _description.setData(service);
	}
	if (_participantRef != null)
	{
	  _participantRef.setData(service);
	}
	if (_exposedType != null)
	{
	  _exposedType.setData(service);
	}
  }

  /**
   * Stores the flag first so editors built later pick it up, then applies it to each editor that
   * already exists.
   */
  public void updateAll_service(boolean enabled)
  {
	_serviceEnabled=enabled;
	if (_name != null)
	{
	  _name.setEnabled(enabled);
	}
	if (_lastModified != null)
	{
	  _lastModified.setEnabled(enabled);
	}
	if (_guid != null)
	{
	  _guid.setEnabled(enabled);
	}
	if (_description != null)
	{
	  _description.setEnabled(enabled);
	}
	if (_participantRef != null)
	{
	  _participantRef.setEnabled(enabled);
	}
	if (_exposedType != null)
	{
	  _exposedType.setEnabled(enabled);
	}
  }
  /**
   * The ScrolledComposite built here becomes rootControl; both sections are added first, then
   * prepareForDisplayPage builds their editors.
   */
  protected ScrolledComposite initPage(Composite parent)
  {
	_Page = twtoolkit.createScrolledComposite(parent);
	_PageContent = twtoolkit.createComposite(_Page);
	// Two equal-width columns: each section's GridData spans 1 column and 3 rows, so the common
	// and exposing sections sit side by side.
	GridLayout gridLayout = new GridLayout(2, true);
	gridLayout.marginHeight = 5;
	gridLayout.marginWidth = 5;
	_PageContent.setLayout(gridLayout);
	_Page.setContent(_PageContent);
	initSubsPage(_PageContent);
	prepareForDisplayPage();
	return _Page;
  }

  /**
   * Passes true so each section builds its editors only if visible; since visible is fixed to true
   * in both check methods, both sections' editors are built here.
   */
  protected void prepareForDisplayPage()
  {
  checkControlsCreatedCommonSection(true);
  checkControlsCreatedExposing(true);
  }

  /**
   * Sets the scroll area's minimum size to the content's preferred size, so scrollbars appear once
   * the viewport is smaller than the content; _Page must already exist.
   */
  public void updatePageUI()
  {
	_Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
	_PageContent.layout();
  }

  /**
   * Call order fixes grid position: the common section takes the first column and the exposing
   * section the second.
   */
  protected final void initSubsPage(Composite parent)
  {
	//Begin Subsections
	initCommonSection(parent);
	initExposing(parent);
	//End Subsections
  }

  public ScrolledComposite getPage()
  {
	return _Page;
  }
  /**
   * Three columns, no margins and 3-pixel spacing; public and not final, so a subclass can
   * override it to change the section's grid.
   */
  public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
  {
	int columns=3;
	GridLayout gl = new GridLayout(columns, false);
	gl.marginHeight = 0;
	gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
  }
  /**
   * The section starts expanded and grabs excess vertical space in the page grid.
   */
  protected Control initCommonSection(Composite parent)
  {
	//Begin GUI Builder Snippet: Section
	_CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
	//Begin Messages Bundle Snippet: Section
	_CommonSection.setText(Messages.mockups_common);
	//End Messages Bundle Snippet: Section
	final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 3);
	_CommonSection.setLayoutData(gd);
	_CommonSection.addExpansionListener(new ExpansionAdapter()
	{
	  public void expansionStateChanged(ExpansionEvent e)
	  {
		// getState() is true when expanded, so collapsing turns the vertical grab off and the
		// section gives up its extra height; the same GridData is re-applied and the page size
		// recomputed.
		gd.grabExcessVerticalSpace = e.getState();
		_CommonSection.setLayoutData(gd);
		updatePageUI();
	  }
	});
	//End GUI Builder Snippet: Section
	_CommonSectionClient = twtoolkit.createComposite(_CommonSection);
	//Begin GUI Builder Snippet: GridLayout
	_CommonSection.setClient(_CommonSectionClient);
	_CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
	//End GUI Builder Snippet: GridLayout
	return _CommonSection;
  }
  
  /**
   * Returns true only on the call that actually builds the editors; every later call returns false
   * at once. With visible fixed to true, both argument values build the editors on the first call.
   */
  protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
  {
	if(_controlsCreatedCommonSection)
	{
	  return false;
	}
	
	boolean visible=true;
	
	if(!onlyIfVisible || visible)
	{
	  initSubsCommonSection(_CommonSectionClient);
	  _controlsCreatedCommonSection=true;
	  updatePageUI();
	  return true;
	}
	
	return false;
  }

  /**
   * Call order is the row order in the section's grid: name, last modified, system id,
   * documentation.
   */
  protected final void initSubsCommonSection(Composite parent)
  {
	//Begin Subsections
	initName(parent);
	initLastModified(parent);
	initGuid(parent);
	initDescription(parent);
	//End Subsections
  }

  /**
   * Created on first request with a zero-margin, zero-spacing FillLayout and reused afterwards;
   * the cast assumes the text client is a Composite, as the one created here is.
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
	return (Composite) _CommonSection.getTextClient();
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
   * Editor setup pattern shared by every init method: adapter, createControl with settings, map
   * registration, redispatcher and resizeListener hooks, initialization notice, read-only state.
   * Data is bound last and only when a service is already set.
   */
  protected Control initName(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
	_name = new SelectableTextPropertyEditor();
	_name.setAdapter(adapter);
	_name.createControl(parent, twtoolkit, getNameSettings());
	_name.setName(EDITOR_NAME);
	_name.setPropertyName("displayName"); //$NON-NLS-1$
	propertyEditors.put(EDITOR_NAME, _name);
	_name.addPropertyChangeListener(redispatcher);
	_name.addPropertyEditorEventListener(redispatcher);
	_name.addPropertyEditorEventListener(resizeListener);
	_name.propertyEditorInitialized();
	_name.setReadOnly(readOnly);
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _name.setEnabled(_serviceEnabled);
	  _name.setData(service);
	}
	return _name.getControl();
  }
  /**
   * The "name" entry matches EDITOR_NAME and "propertyName" matches the setPropertyName call in
   * initName; "display" carries the localized label.
   */
  protected Map getNameSettings()
  {
	HashMap settings = new HashMap();
	settings.put("name", "name"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("propertyName", "displayName"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.mockups_name);
	//End Messages Bundle Snippet: PEditElement
	
	return settings;
  }
  /**
   * If _name is still null, forces the common section's editors to be built regardless of
   * visibility before returning it.
   */
  public TWPropertyEditor getName()
  {
	if (_name == null)
	{
	  checkControlsCreatedCommonSection(false);
	}
	return _name;	
  }

  protected Control initLastModified(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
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
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _lastModified.setEnabled(_serviceEnabled);
	  _lastModified.setData(service);
	}
	return _lastModified.getControl();
  }
  /**
   * Unlike the other editors, no propertyName is set here or in initLastModified; a fixed default
   * text is passed instead.
   */
  protected Map getLastModifiedSettings()
  {
	HashMap settings = new HashMap();
	settings.put("name", "lastModified"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.mockups_modified);
	//End Messages Bundle Snippet: PEditElement
	settings.put("default", "tw_admin (06/12/2004 08:00:01)"); //$NON-NLS-1$ //$NON-NLS-2$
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

  /**
   * _guid is the editor whose visibility updateActivity toggles; createControl calls
   * updateActivity right after initPage, so its initial visibility follows the activity.
   */
  protected Control initGuid(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
	_guid = new SelectableTextPropertyEditor();
	_guid.setAdapter(adapter);
	_guid.createControl(parent, twtoolkit, getGuidSettings());
	_guid.setName(EDITOR_GUID);
	_guid.setPropertyName("guid"); //$NON-NLS-1$
	propertyEditors.put(EDITOR_GUID, _guid);
	_guid.addPropertyChangeListener(redispatcher);
	_guid.addPropertyEditorEventListener(redispatcher);
	_guid.addPropertyEditorEventListener(resizeListener);
	_guid.propertyEditorInitialized();
	_guid.setReadOnly(readOnly);
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _guid.setEnabled(_serviceEnabled);
	  _guid.setData(service);
	}
	return _guid.getControl();
  }
  protected Map getGuidSettings()
  {
	HashMap settings = new HashMap();
	settings.put("name", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("propertyName", "guid"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.mockups_systemid);
	//End Messages Bundle Snippet: PEditElement
	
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

  protected Control initDescription(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
	_description = new DocumentationPropertyEditor();
	_description.setAdapter(adapter);
	_description.createControl(parent, twtoolkit, getDescriptionSettings());
	_description.setName(EDITOR_DESCRIPTION);
	_description.setPropertyName("description"); //$NON-NLS-1$
	propertyEditors.put(EDITOR_DESCRIPTION, _description);
	_description.addPropertyChangeListener(redispatcher);
	_description.addPropertyEditorEventListener(redispatcher);
	_description.addPropertyEditorEventListener(resizeListener);
	_description.propertyEditorInitialized();
	_description.setReadOnly(readOnly);
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _description.setEnabled(_serviceEnabled);
	  _description.setData(service);
	}
	return _description.getControl();
  }
  /**
   * Besides the usual keys, passes fillVertical and a top label alignment, options no other editor
   * in this page receives.
   */
  protected Map getDescriptionSettings()
  {
	HashMap settings = new HashMap();
	settings.put("fillVertical", "true"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("name", "description"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("propertyName", "description"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("labelVerticalAlign", "top"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.mockups_documentation);
	//End Messages Bundle Snippet: PEditElement
	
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

  public GridLayout createExposingClientGridLayout(Composite sectionClient)
  {
	int columns=3;
	GridLayout gl = new GridLayout(columns, false);
	gl.marginHeight = 0;
	gl.marginWidth = 0;
	gl.horizontalSpacing = 3;
	gl.verticalSpacing = 3;
	return gl;
  }
  /**
   * Unlike the common section, its GridData does not grab vertical space, and its expansion
   * listener only recomputes the page size.
   */
  protected Control initExposing(Composite parent)
  {
	//Begin GUI Builder Snippet: Section
	_Exposing = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
	//Begin Messages Bundle Snippet: Section
	_Exposing.setText(Messages.ServiceOverviewEditorPage_exposing);
	//End Messages Bundle Snippet: Section
	final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 3);
	_Exposing.setLayoutData(gd);
	_Exposing.addExpansionListener(new ExpansionAdapter()
	{
	  public void expansionStateChanged(ExpansionEvent e)
	  {
		updatePageUI();
	  }
	});
	//End GUI Builder Snippet: Section
	_ExposingClient = twtoolkit.createComposite(_Exposing);
	//Begin GUI Builder Snippet: GridLayout
	_Exposing.setClient(_ExposingClient);
	_ExposingClient.setLayout(createExposingClientGridLayout(_ExposingClient));
	//End GUI Builder Snippet: GridLayout
	return _Exposing;
  }
  
  /**
   * Same one-time guard as checkControlsCreatedCommonSection, applied to the participant reference
   * and exposed-type editors.
   */
  protected boolean checkControlsCreatedExposing(boolean onlyIfVisible)
  {
	if(_controlsCreatedExposing)
	{
	  return false;
	}
	
	boolean visible=true;
	
	if(!onlyIfVisible || visible)
	{
	  initSubsExposing(_ExposingClient);
	  _controlsCreatedExposing=true;
	  updatePageUI();
	  return true;
	}
	
	return false;
  }

  /**
   * Row order in the exposing section: participant reference, then exposed type.
   */
  protected final void initSubsExposing(Composite parent)
  {
	//Begin Subsections
	initParticipantRef(parent);
	initExposedType(parent);
	//End Subsections
  }

  /**
   * Same lazily created FillLayout text client as getCommonSectionTextClient, attached to the
   * exposing section.
   */
  public Composite getExposingTextClient()
  {
	if (_Exposing.getTextClient() == null)
	{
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

  public TWSection getExposing()
  {
	return _Exposing;
  }

  public Composite getExposingClient()
  {
	return _ExposingClient;
  }
  /**
   * Builds a library element selector bound to the participantRef property of the model object.
   */
  protected Control initParticipantRef(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
	_participantRef = new LibraryElementSelectorEditor();
	_participantRef.setAdapter(adapter);
	_participantRef.createControl(parent, twtoolkit, getParticipantRefSettings());
	_participantRef.setName(EDITOR_PARTICIPANTREF);
	_participantRef.setPropertyName("participantRef"); //$NON-NLS-1$
	propertyEditors.put(EDITOR_PARTICIPANTREF, _participantRef);
	_participantRef.addPropertyChangeListener(redispatcher);
	_participantRef.addPropertyEditorEventListener(redispatcher);
	_participantRef.addPropertyEditorEventListener(resizeListener);
	_participantRef.propertyEditorInitialized();
	_participantRef.setReadOnly(readOnly);
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _participantRef.setEnabled(_serviceEnabled);
	  _participantRef.setData(service);
	}
	return _participantRef.getControl();
  }
  /**
   * libraryType limits the selector to POType.Participant elements; showLabel and showDetach are
   * both passed as the string "true".
   */
  protected Map getParticipantRefSettings()
  {
	HashMap settings = new HashMap();
	//Begin Type-specific Snippet: LibraryElementSelectorEditor
	settings.put("libraryType", POType.Participant);
	settings.put("showLabel", "true"); //$NON-NLS-1$ //$NON-NLS-2$
	//End Type-specific Snippet: LibraryElementSelectorEditor
	settings.put("name", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("propertyName", "participantRef"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.ServiceOverviewEditorPage_exposedto);
	//End Messages Bundle Snippet: PEditElement
	
	//Begin Custom Snippet: LibraryElementSelectorEditor - insertSettings
	settings.put("showDetach", Boolean.TRUE.toString()); //$NON-NLS-1$
	//End Custom Snippet: LibraryElementSelectorEditor - insertSettings
	return settings;
  }
  /**
   * Builds the exposing section's editors on demand if _participantRef is still null.
   */
  public TWPropertyEditor getParticipantRef()
  {
	if (_participantRef == null)
	{
	  checkControlsCreatedExposing(false);
	}
	return _participantRef;	
  }

  /**
   * Builds a combo editor bound to the exposedType property of the model object.
   */
  protected Control initExposedType(Composite parent)
  {
	//Begin GUI Builder Snippet: PEditElement
	_exposedType = new ComboPropertyEditor();
	_exposedType.setAdapter(adapter);
	_exposedType.createControl(parent, twtoolkit, getExposedTypeSettings());
	_exposedType.setName(EDITOR_EXPOSEDTYPE);
	_exposedType.setPropertyName("exposedType"); //$NON-NLS-1$
	propertyEditors.put(EDITOR_EXPOSEDTYPE, _exposedType);
	_exposedType.addPropertyChangeListener(redispatcher);
	_exposedType.addPropertyEditorEventListener(redispatcher);
	_exposedType.addPropertyEditorEventListener(resizeListener);
	_exposedType.propertyEditorInitialized();
	_exposedType.setReadOnly(readOnly);
	//End GUI Builder Snippet: PEditElement
	if (service != null)
	{
	  _exposedType.setEnabled(_serviceEnabled);
	  _exposedType.setData(service);
	}
	return _exposedType.getControl();
  }
  protected Map getExposedTypeSettings()
  {
	HashMap settings = new HashMap();
	settings.put("name", "exposedType"); //$NON-NLS-1$ //$NON-NLS-2$
	settings.put("propertyName", "exposedType"); //$NON-NLS-1$ //$NON-NLS-2$
	//Begin Messages Bundle Snippet: PEditElement
	settings.put("display", com.alvilin.client.ae.resource.Messages.ServiceOverviewEditorPage_exposedAs);
	//End Messages Bundle Snippet: PEditElement
	
	//Begin Type-specific Snippet: ComboPropertyEditor
	settings.put("comboContentProviderClass", "com.alvilin.client.ae.widgets.propertyeditors.common.ExposedTypeProvider");
	//End Type-specific Snippet: ComboPropertyEditor
	return settings;
  }
  /**
   * Builds the exposing section's editors on demand if _exposedType is still null.
   */
  public TWPropertyEditor getExposedType()
  {
	if (_exposedType == null)
	{
	  checkControlsCreatedExposing(false);
	}
	return _exposedType;	
  }

  /**
   * Initialized when the instance is constructed, so it is ready before any init method runs; keys
   * are the EDITOR_* constants and each value is the editor built under that name.
   */
  private Map<String,TWPropertyEditor> propertyEditors=CollectionsFactory.newHashMap();}
