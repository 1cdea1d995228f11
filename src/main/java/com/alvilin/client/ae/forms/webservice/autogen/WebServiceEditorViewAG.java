/*
 * Builds and manages an SWT form editor for a web service definition and its selected operation,
 * laid out as five expandable sections inside a scrolled composite. createControl sets the build
 * order: preInitGUI, then initTabFolder (which creates the empty sections and then fills each with
 * its property editors), then postInitGUI, activity listener registration and a first layout. Each
 * property editor is stored by name in a map, wired to the redispatcher and the resize listener,
 * and bound to the WebService or WebServiceOperation passed through set_webService or
 * set_webServiceOperation. Read-only and enabled states are kept in fields so editors built later
 * pick them up, and a dispose listener runs cleanup to unregister the activity, resize and model
 * listeners.
 */
package com.alvilin.client.ae.forms.webservice.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.webservice.editors.WebServiceWSDLURIPropertyEditor;
import com.alvilin.client.ae.forms.webservice.model.WebServiceOperationsTreeModel;
import com.alvilin.client.ae.library.model.qry.filter.BackgroundServiceFilter;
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
import com.alvilin.client.ae.widgets.propertyeditors.common.FormTextEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ModificationInfoPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SelectableTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.TreeEditor;
import com.alvilin.client.persistence.WebService;
import com.alvilin.client.persistence.WebServiceOperation;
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
 * Abstract base for the web service editor view. It registers itself on its models for structure
 * and property changes, and on one workbench activity whose enabled state sets the visibility of
 * the guid editor. Subclasses customize it by overriding the hook methods (preInitGUI,
 * postInitGUI, updateActivity, objectAdded, objectRemoved) and the protected init and settings
 * methods.
 */
public abstract class WebServiceEditorViewAG extends TWAbstractEditorView implements TWModelObjectStructureChangeListener, IActivityListener
{

   private static final Logger log = Logger.getLogger(WebServiceEditorViewAG.class);

   // Constants that define the names of the property editors.
   protected static final String EDITOR_NAME = "name";
   protected static final String EDITOR_GUID = "guid";
   protected static final String EDITOR_LASTMODIFIED = "lastModified";
   protected static final String EDITOR_DESCRIPTION = "description";
   protected static final String EDITOR_USAGE = "usage";
   protected static final String EDITOR_ISPROTECTED = "isProtected";
   protected static final String EDITOR_WSDLURI = "wsdlURI";
   protected static final String EDITOR_OPERATIONS = "operations";
   protected static final String EDITOR_OPERATIONNAME = "operationName";
   protected static final String EDITOR_OPERATIONPROCESSREF = "operationProcessRef";
   protected static final String EDITOR_OPDESCRIPTION = "opDescription";

   /**
    * Toolkit used to create every widget in this view. It is set only by the constructors, so it
    * must be non-null before createControl runs.
    */
   private TWToolkit twtoolkit = null;
   /**
    * The scrolled composite returned by initTabFolder. It is null before createControl and again
    * after cleanup, and activityChanged and resizeListener both check for null before touching
    * widgets.
    */
   private Control rootControl;
   /**
    * Editors keyed by the same strings as the EDITOR_ constants, so
    * getPropertyEditor(EDITOR_OPDESCRIPTION) returns the editor built in initOpDescription.
    * Entries are added only by the init methods and are never removed, not even by cleanup.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Passed to each property editor when its init method creates it. Calling setAdapter later does
    * not reach editors that already exist, because only the init methods forward it.
    */
   private IAdaptable adapter;

   // List of models
   protected WebService webService;
   /**
    * The enabled flags start true and change only through the updateAll_ methods. An editor
    * created after such a call, when its section is built lazily, still gets the last enabled
    * state together with its model.
    */
   protected boolean _webServiceEnabled = true;
   protected WebServiceOperation webServiceOperation;
   protected boolean _webServiceOperationEnabled = true;

   /**
    * With this constructor the adapter stays null until setAdapter is called, and any editor
    * created before that gets a null adapter.
    */
   public WebServiceEditorViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public WebServiceEditorViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   public void setAdapter(IAdaptable adapter)
   {
      this.adapter = adapter;
   }

   /**
    * Called when an activity is changed, then if the activity is disabled, the property editors 
    * decorated with activities will be hidden (visible = false).
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      // Before createControl there are no widgets to update, so the event is ignored.
      if (rootControl == null)
      {
         return;
      }
      // If events still arrive after the root control is disposed, the view removes itself from
      // the activity and stops, rather than updating disposed widgets.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
         return;
      }
      boolean change = false;
      // Changing the guid visibility can change the preferred size of the content, so the scrolled
      // area is measured again and laid out after updateActivity.
      updateActivity();
      updateTabFolderUI();
   }

   /**
    * Registers on the same activity id that updateActivity checks and deactivateActivityListeners
    * unregisters from. createControl calls it once, and cleanup reverses it.
    */
   protected void activateActivityListeners()
   {
      ActivityUtils.getActivity("alrano.activity.publicapis").addActivityListener(this);
   }

   protected void deactivateActivityListeners()
   {
      ActivityUtils.getActivity("alrano.activity.publicapis").removeActivityListener(this);
   }

   /**
    * Overridden this in the subclasses when you have Property Editors which are dependent on this method.
    */
   protected void updateActivity()
   {
      // The guid editor exists only after the common section has built its editors; before that
      // there is nothing to show or hide. The editor stays visible only while the activity is
      // enabled.
      if (_guid != null)
      {
         _guid.setVisible(ActivityUtils.isActivityEnabled("alrano.activity.publicapis"));
      }
   }

   /**
    * Runs when an editor reports a size change. It lays out the root control's parent and passes
    * the changed control, so SWT lays out that control's chain of ancestors. Every init method
    * adds this listener, and cleanup removes it from every editor in the map.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
         {
            rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
         }
      }
   };

   /**
    * Starts false. Each init method reads it, so an editor created after setReadOnly still gets
    * the current state.
    */
   private boolean readOnly;

   /**
    * Measures and lays out the scrolled content again. It works only after createControl has built
    * the tab folder, because updateTabFolderUI reads its fields directly.
    */
   public void updateUI()
   {
      updateTabFolderUI();
   }

   /**
    * This method will be called before the main components of this view are created
    *
    * @param parent
    */
   public void preInitGUI(Composite parent)
   {
      // Customize this!
   }

   /**
    * This method will be called after the main components of this view are created
    * 
    * @param parent
    */
   public void postInitGUI(Composite parent)
   {
      // Customize this!
   }

   @Override
   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, and that listener runs
    * cleanup.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   /**
    * Extra controls that follow the read-only state. The list is created on the first
    * addCustomFacade call, so null means none have been added.
    */
   private List<ControlFacade> customFacades = null;

   /**
    * Applies the state to every editor already in the map and to each custom facade; editors built
    * later read the field in their init method. addCustomFacade does not pass on the current
    * state, so a facade added after this call keeps its own state until the next call.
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

   public void addCustomFacade(ControlFacade facade)
   {
      if (customFacades == null)
      {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }

   /**
    * Runs from the root's dispose listener. Setting rootControl to null first makes
    * activityChanged and resizeListener return early from then on. Each editor loses
    * resizeListener and its data but stays in the map. Both models stop sending this view
    * structure and property events and are set to null, so a later set_ call has no old model to
    * detach from.
    */
   public void cleanup()
   {
      deactivateActivityListeners();

      rootControl = null;
      for (Iterator it = propertyEditors.values().iterator(); it.hasNext();)
      {
         TWPropertyEditor e = (TWPropertyEditor) it.next();
         e.removePropertyEditorEventListener(resizeListener);
         e.clearData();
      }

      if (webService != null)
      {
         webService.removeStructureChangeListener(this);
         webService.removePropertyChangeListener(this);
      }
      webService = null;
      if (webServiceOperation != null)
      {
         webServiceOperation.removeStructureChangeListener(this);
         webServiceOperation.removePropertyChangeListener(this);
      }
      webServiceOperation = null;
   }

   /**
    * The map is checked first, so editors built by this class take precedence. A name that is not
    * registered yet, such as one whose section has not built its editors, is passed to
    * TWViewUtils.getPropertyEditor instead.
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
    * Returns true once the matching init method has run. Because cleanup does not clear the map,
    * it still returns true after disposal.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return propertyEditors.containsKey(name);
   }

   /**
    * Call this ONLY once, after your view is created and calls the following initialization methods (to be overridden as needed): {@link #preInitGUI(Composite)}
    * then {@link #initTabFolder(Composite)} then {@link #postInitGUI(Composite)}
    */
   @Override
   public void createControl(Composite parent)
   {
      // The parent is replaced by the composite that createControlBody returns, so preInitGUI,
      // initTabFolder and postInitGUI all receive that body and not the caller's composite.
      parent = this.createControlBody(parent, twtoolkit);
      preInitGUI(parent);

      // Builds all five sections and their editors. rootControl must be set here, before updateUI
      // and the dispose listener below use it.
      this.rootControl = initTabFolder(parent);

      postInitGUI(parent);
      // The listener is registered only after the widgets exist, so an activity event reaches
      // updateTabFolderUI only once _TabFolder is set. The next two calls set the initial guid
      // visibility and the scroll size.
      activateActivityListeners();
      updateActivity();
      updateUI();
      // Ties cleanup to widget disposal, so listeners and models are released whether the root is
      // disposed through dispose() or together with its parent.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            cleanup();
         }
      });
   }

   /**
    * Place holder for overridden methods
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      // Only writes a debug log entry. Subclasses override it to react when an object is added to
      // a bound model.
      if (log.isDebugEnabled())
      {
         log.debug("objectAdded(" + evt + ")");
      }
   }

   /**
    * Place holder for overridden methods
    */
   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      // Only writes a debug log entry. Subclasses override it to react when an object is removed
      // from a bound model.
      if (log.isDebugEnabled())
      {
         log.debug("objectRemoved(" + evt + ")");
      }
   }

   /**
    * Set the models for this Editor. This method must be called in the UI thread, because this method will result in UI updates.
    *
    * @param webService The new value
    */
   @UIThread
   protected void set_webService(WebService webService)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_webService(" + webService + ")");
      }
      // The view detaches from the old model first, so it stops receiving events from a web
      // service it no longer shows. Passing the current object again detaches it and attaches it
      // again. Passing null only detaches.
      if (this.webService != null)
      {
         this.webService.removeStructureChangeListener(this);
         this.webService.removePropertyChangeListener(this);
      }
      this.webService = webService;
      if (this.webService != null)
      {
         this.webService.addStructureChangeListener(this);
         this.webService.addPropertyChangeListener(this);
      }
      if (this.webService == null)
      {
      }
      // Only these five editors receive the web service; usage and wsdlURI are not bound here.
      // Each editor is null until its section has built it, and then its init method binds the
      // stored model itself. A null model is passed on to the existing editors as well.
      if (_name != null)
      {
         _name.setData(webService);
      }
      if (_guid != null)
      {
         _guid.setData(webService);
      }
      if (_lastModified != null)
      {
         _lastModified.setData(webService);
      }
      if (_description != null)
      {
         _description.setData(webService);
      }
      if (_isProtected != null)
      {
         _isProtected.setData(webService);
      }
   }

   public void updateAll_webService(boolean enabled)
   {
      // Stored so that editors created later get the same state in their init methods.
      _webServiceEnabled = enabled;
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
      if (_isProtected != null)
      {
         _isProtected.setEnabled(enabled);
      }
   }

   /**
    * Set the models for this Editor. This method must be called in the UI thread, because this method will result in UI updates.
    *
    * @param webServiceOperation The new value
    */
   @UIThread
   protected void set_webServiceOperation(WebServiceOperation webServiceOperation)
   {
      if (log.isDebugEnabled())
      {
         log.debug("set_webServiceOperation(" + webServiceOperation + ")");
      }
      // Same detach-then-attach order as set_webService, so only the operation currently shown
      // sends events to this view. Passing null leaves no operation attached.
      if (this.webServiceOperation != null)
      {
         this.webServiceOperation.removeStructureChangeListener(this);
         this.webServiceOperation.removePropertyChangeListener(this);
      }
      this.webServiceOperation = webServiceOperation;
      if (this.webServiceOperation != null)
      {
         this.webServiceOperation.addStructureChangeListener(this);
         this.webServiceOperation.addPropertyChangeListener(this);
      }
      if (this.webServiceOperation == null)
      {
      }
      // Only the three operation detail editors receive the operation; the operations tree is not
      // bound here. Editors not yet built bind it themselves when the operation detail section
      // creates them.
      if (_operationName != null)
      {
         _operationName.setData(webServiceOperation);
      }
      if (_operationProcessRef != null)
      {
         _operationProcessRef.setData(webServiceOperation);
      }
      if (_opDescription != null)
      {
         _opDescription.setData(webServiceOperation);
      }
   }

   public void updateAll_webServiceOperation(boolean enabled)
   {
      // Stored so that operation editors created later get the same state in their init methods.
      _webServiceOperationEnabled = enabled;
      if (_operationName != null)
      {
         _operationName.setEnabled(enabled);
      }
      if (_operationProcessRef != null)
      {
         _operationProcessRef.setEnabled(enabled);
      }
      if (_opDescription != null)
      {
         _opDescription.setEnabled(enabled);
      }
   }

   /**
    * For each section the view holds the TWSection, its client composite that parents the editors,
    * and a flag that records whether the section's editors have been built.
    */
   private ScrolledComposite _TabFolder;
   private Composite _TabFolderContent;
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   /**
    * False until the matching checkControlsCreated method builds the section's editors. After that
    * it stays true, so each section's editors are built at most once.
    */
   private boolean _controlsCreatedCommonSection;
   /**
    * Each editor field is null until its section's editors are built, and the getters below check
    * for that.
    */
   private TWPropertyEditor _name;
   private TWPropertyEditor _guid;
   private TWPropertyEditor _lastModified;
   private TWPropertyEditor _description;
   private TWSection _UsageSection;
   private Composite _UsageSectionClient;
   private Composite _UsageSectionHeader;
   private boolean _controlsCreatedUsageSection;
   private TWPropertyEditor _usage;
   private TWSection _BehaviorSection;
   private Composite _BehaviorSectionClient;
   private Composite _BehaviorSectionHeader;
   private boolean _controlsCreatedBehaviorSection;
   private TWPropertyEditor _isProtected;
   private TWPropertyEditor _wsdlURI;
   private TWSection _OperationsSection;
   private Composite _OperationsSectionClient;
   private Composite _OperationsSectionHeader;
   private boolean _controlsCreatedOperationsSection;
   private TWPropertyEditor _operations;
   private TWSection _OperationDetailSection;
   private Composite _OperationDetailSectionClient;
   private Composite _OperationDetailSectionHeader;
   private boolean _controlsCreatedOperationDetailSection;
   private TWPropertyEditor _operationName;
   private TWPropertyEditor _operationProcessRef;
   private TWPropertyEditor _opDescription;

   protected ScrolledComposite initTabFolder(Composite parent)
   {
      // Both fields are set before initSubsTabFolder runs, because the checkControlsCreated
      // methods call updateTabFolderUI, which reads them.
      _TabFolder = twtoolkit.createScrolledComposite(parent);
      _TabFolderContent = twtoolkit.createComposite(_TabFolder);
      // Two equal-width columns. Because Common spans two rows, the grid fills the cells like
      // this: Common at column 0 in rows 0 and 1, Usage at column 1 in row 0, Behavior at column 1
      // in row 1 (its first choice, column 0 in row 1, is taken by Common), Operations at column 0
      // in row 2, and Operation Detail at column 1 in row 2.
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _TabFolderContent.setLayout(gridLayout);
      _TabFolder.setContent(_TabFolderContent);
      // The sections are created empty first. prepareForDisplayTabFolder then fills them with
      // their editors.
      initSubsTabFolder(_TabFolderContent);
      prepareForDisplayTabFolder();
      return _TabFolder;
   }

   /**
    * Builds each section's editors, in the same order the sections were created. Each check builds
    * its section at most once and then lays out the scrolled content again.
    */
   protected void prepareForDisplayTabFolder()
   {
      checkControlsCreatedCommonSection(true);
      checkControlsCreatedUsageSection(true);
      checkControlsCreatedBehaviorSection(true);
      checkControlsCreatedOperationsSection(true);
      checkControlsCreatedOperationDetailSection(true);
   }

   public void updateTabFolderUI()
   {
      // Setting the minimum size to the content's preferred size makes the ScrolledComposite show
      // scroll bars when its visible area is smaller. For example, content that prefers 600x900
      // shown in a 600x500 area gets a vertical scroll bar. This needs initTabFolder to have run
      // first.
      _TabFolder.setMinSize(_TabFolderContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _TabFolderContent.layout();
   }

   /**
    * Declared final so the creation order, which also fixes the grid placement, cannot be changed
    * by overriding. Each init method here creates only the empty section.
    */
   protected final void initSubsTabFolder(Composite parent)
   {
      initCommonSection(parent);
      initUsageSection(parent);
      initBehaviorSection(parent);
      initOperationsSection(parent);
      initOperationDetailSection(parent);
   }

   public ScrolledComposite getTabFolder()
   {
      return _TabFolder;
   }

   /**
    * Three columns, no margins and 3-pixel gaps. Each section has its own identical method, so a
    * subclass can change one section's grid without affecting the others.
    */
   public GridLayout createCommonSectionClientGridLayout(Composite sectionClient)
   {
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
      // TITLE_BAR and TWISTIE give the section a header with a toggle, and EXPANDED makes it start
      // open.
      _CommonSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _CommonSection.setText(Messages.mockups_common);
      // Fills its cell in both directions, takes spare width and height, and spans one column and
      // two rows, which places it in the left column next to Usage and Behavior.
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
      _CommonSection.setLayoutData(gd);
      _CommonSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // e.getState() is true when the section expands. When the section collapses, grabbing
            // is switched off so the spare height goes to the sections that are still expanded.
            // Setting the layout data again and calling updateTabFolderUI make the grid and the
            // scroll size follow.
            gd.grabExcessVerticalSpace = e.getState();
            _CommonSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      });
      // The client is created with the section as its parent and set as the section's client, so
      // it is hidden when the section collapses. Its grid comes from the overridable layout
      // method.
      _CommonSectionClient = twtoolkit.createComposite(_CommonSection);
      _CommonSection.setClient(_CommonSectionClient);
      _CommonSectionClient.setLayout(createCommonSectionClientGridLayout(_CommonSectionClient));
      return _CommonSection;
   }

   /**
    * Returns true only on the call that builds the common editors; later calls do nothing and
    * return false. The getters pass false to force creation. It needs _CommonSectionClient, so
    * initCommonSection must have run before it.
    */
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedCommonSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsCommonSection(_CommonSectionClient);
            _controlsCreatedCommonSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   /**
    * The call order is the order of the rows inside the section's three-column grid.
    */
   protected final void initSubsCommonSection(Composite parent)
   {
      initName(parent);
      initGuid(parent);
      initLastModified(parent);
      initDescription(parent);
   }

   /**
    * Created on the first call and returned again on later calls. The FillLayout has zero margins
    * and spacing, so the controls a caller places in the header share its space evenly. The
    * section must already exist.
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
    * Every editor init method follows the same order: create the editor, set the adapter, build
    * its controls from the settings, set its names, register it in the map, add listeners, mark it
    * initialized, then apply the read-only flag. It binds the model only if set_webService was
    * called before this section was built; otherwise set_webService binds it later.
    */
   protected Control initName(Composite parent)
   {
      _name = new SelectableTextPropertyEditor();
      _name.setAdapter(adapter);
      _name.createControl(parent, twtoolkit, getNameSettings());
      _name.setName("name");
      _name.setPropertyName("displayName");
      propertyEditors.put("name", _name);
      // The redispatcher is added as both a property change listener and an editor event listener,
      // while resizeListener is added only for editor events.
      _name.addPropertyChangeListener(redispatcher);
      _name.addPropertyEditorEventListener(redispatcher);
      _name.addPropertyEditorEventListener(resizeListener);
      // Called only after the name, the property name and the listeners are in place.
      _name.propertyEditorInitialized();
      _name.setReadOnly(readOnly);
      if (webService != null)
      {
         _name.setEnabled(_webServiceEnabled);
         _name.setData(webService);
      }
      return _name.getControl();
   }

   /**
    * Keys the editor reads when it builds its controls. "name" and "propertyName" repeat the
    * values that setName and setPropertyName set afterward, and "display" is the label text from
    * Messages.
    */
   protected Map getNameSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "name");
      settings.put("propertyName", "displayName");
      settings.put("display", Messages.mockups_name);
      return settings;
   }

   /**
    * If the editor is null, this forces the common section to build its editors. Once the section
    * has been built, it returns the existing editor unchanged.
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
    * Same pattern as initName, for the guid property. updateActivity controls its visibility
    * afterward, both at startup and on every activity change.
    */
   protected Control initGuid(Composite parent)
   {
      _guid = new SelectableTextPropertyEditor();
      _guid.setAdapter(adapter);
      _guid.createControl(parent, twtoolkit, getGuidSettings());
      _guid.setName("guid");
      _guid.setPropertyName("guid");
      propertyEditors.put("guid", _guid);
      _guid.addPropertyChangeListener(redispatcher);
      _guid.addPropertyEditorEventListener(redispatcher);
      _guid.addPropertyEditorEventListener(resizeListener);
      _guid.propertyEditorInitialized();
      _guid.setReadOnly(readOnly);
      if (webService != null)
      {
         _guid.setEnabled(_webServiceEnabled);
         _guid.setData(webService);
      }
      return _guid.getControl();
   }

   protected Map getGuidSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "guid");
      settings.put("propertyName", "guid");
      settings.put("display", Messages.mockups_systemid);
      return settings;
   }

   /**
    * Forces the common section to build its editors when the guid editor is null.
    */
   public TWPropertyEditor getGuid()
   {
      if (_guid == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _guid;
   }

   /**
    * Unlike most editors here it gets no property name, but it is still bound to the web service.
    */
   protected Control initLastModified(Composite parent)
   {
      _lastModified = new ModificationInfoPropertyEditor();
      _lastModified.setAdapter(adapter);
      _lastModified.createControl(parent, twtoolkit, getLastModifiedSettings());
      _lastModified.setName("lastModified");
      propertyEditors.put("lastModified", _lastModified);
      _lastModified.addPropertyChangeListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(redispatcher);
      _lastModified.addPropertyEditorEventListener(resizeListener);
      _lastModified.propertyEditorInitialized();
      _lastModified.setReadOnly(readOnly);
      if (webService != null)
      {
         _lastModified.setEnabled(_webServiceEnabled);
         _lastModified.setData(webService);
      }
      return _lastModified.getControl();
   }

   /**
    * Besides the name and the label, this supplies a "default" entry that the editor receives.
    */
   protected Map getLastModifiedSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "lastModified");
      settings.put("display", Messages.mockups_modified);
      settings.put("default", "tw_admin (06/12/2004 08:00:01)");
      return settings;
   }

   /**
    * Forces the common section to build its editors when the last-modified editor is null.
    */
   public TWPropertyEditor getLastModified()
   {
      if (_lastModified == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _lastModified;
   }

   /**
    * A documentation editor for the web service's description property, built last in the common
    * section.
    */
   protected Control initDescription(Composite parent)
   {
      _description = new DocumentationPropertyEditor();
      _description.setAdapter(adapter);
      _description.createControl(parent, twtoolkit, getDescriptionSettings());
      _description.setName("description");
      _description.setPropertyName("description");
      propertyEditors.put("description", _description);
      _description.addPropertyChangeListener(redispatcher);
      _description.addPropertyEditorEventListener(redispatcher);
      _description.addPropertyEditorEventListener(resizeListener);
      _description.propertyEditorInitialized();
      _description.setReadOnly(readOnly);
      if (webService != null)
      {
         _description.setEnabled(_webServiceEnabled);
         _description.setData(webService);
      }
      return _description.getControl();
   }

   /**
    * The extra keys fillVertical and labelVerticalAlign are read by the editor along with the
    * usual name, property and label keys.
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

   /**
    * Forces the common section to build its editors when the description editor is null.
    */
   public TWPropertyEditor getDescription()
   {
      if (_description == null)
      {
         checkControlsCreatedCommonSection(false);
      }
      return _description;
   }

   public GridLayout createUsageSectionClientGridLayout(Composite sectionClient)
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
    * Its GridData never grabs spare height, and its expansion listener only lays out again. As a
    * result this section keeps its own height whether it is expanded or collapsed, unlike the
    * other four sections.
    */
   protected Control initUsageSection(Composite parent)
   {
      _UsageSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _UsageSection.setText(Messages.WebServiceEditor_webServiceDefinitionUsage);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _UsageSection.setLayoutData(gd);
      _UsageSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updateTabFolderUI();
         }
      });
      _UsageSectionClient = twtoolkit.createComposite(_UsageSection);
      _UsageSection.setClient(_UsageSectionClient);
      _UsageSectionClient.setLayout(createUsageSectionClientGridLayout(_UsageSectionClient));
      return _UsageSection;
   }

   /**
    * Same at-most-once build as the common section, for the usage editor.
    */
   protected boolean checkControlsCreatedUsageSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedUsageSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsUsageSection(_UsageSectionClient);
            _controlsCreatedUsageSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsUsageSection(Composite parent)
   {
      initUsage(parent);
   }

   public Composite getUsageSectionTextClient()
   {
      if (_UsageSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_UsageSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _UsageSection.setTextClient(client);
      }
      return (Composite) _UsageSection.getTextClient();
   }

   public TWSection getUsageSection()
   {
      return _UsageSection;
   }

   public Composite getUsageSectionClient()
   {
      return _UsageSectionClient;
   }

   /**
    * The only editor in this section. It has no property name and is never given a model in this
    * class; its content comes from the "text" entry in its settings.
    */
   protected Control initUsage(Composite parent)
   {
      _usage = new FormTextEditor();
      _usage.setAdapter(adapter);
      _usage.createControl(parent, twtoolkit, getUsageSettings());
      _usage.setName("usage");
      propertyEditors.put("usage", _usage);
      _usage.addPropertyChangeListener(redispatcher);
      _usage.addPropertyEditorEventListener(redispatcher);
      _usage.addPropertyEditorEventListener(resizeListener);
      _usage.propertyEditorInitialized();
      _usage.setReadOnly(readOnly);
      return _usage.getControl();
   }

   protected Map getUsageSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "usage");
      settings.put("display", "");
      settings.put("text", Messages.WebServiceEditor_usage_text);
      return settings;
   }

   /**
    * Forces the usage section to build its editor when it is null.
    */
   public TWPropertyEditor getUsage()
   {
      if (_usage == null)
      {
         checkControlsCreatedUsageSection(false);
      }
      return _usage;
   }

   public GridLayout createBehaviorSectionClientGridLayout(Composite sectionClient)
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
    * Its layout data starts out grabbing spare height, and the expansion listener switches that
    * off when the section collapses, as for the common section.
    */
   protected Control initBehaviorSection(Composite parent)
   {
      _BehaviorSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _BehaviorSection.setText(Messages.mockups_behavior);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _BehaviorSection.setLayoutData(gd);
      _BehaviorSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _BehaviorSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      });
      _BehaviorSectionClient = twtoolkit.createComposite(_BehaviorSection);
      _BehaviorSection.setClient(_BehaviorSectionClient);
      _BehaviorSectionClient.setLayout(createBehaviorSectionClientGridLayout(_BehaviorSectionClient));
      return _BehaviorSection;
   }

   /**
    * Same at-most-once build as the common section, for the protection and WSDL editors.
    */
   protected boolean checkControlsCreatedBehaviorSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedBehaviorSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsBehaviorSection(_BehaviorSectionClient);
            _controlsCreatedBehaviorSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Creates the protection checkbox row first, then the WSDL URI row.
    */
   protected final void initSubsBehaviorSection(Composite parent)
   {
      initIsProtected(parent);
      initWsdlURI(parent);
   }

   public Composite getBehaviorSectionTextClient()
   {
      if (_BehaviorSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_BehaviorSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _BehaviorSection.setTextClient(client);
      }
      return (Composite) _BehaviorSection.getTextClient();
   }

   public TWSection getBehaviorSection()
   {
      return _BehaviorSection;
   }

   public Composite getBehaviorSectionClient()
   {
      return _BehaviorSectionClient;
   }

   /**
    * A checkbox for the isProtected property, bound to the web service like the common section
    * editors.
    */
   protected Control initIsProtected(Composite parent)
   {
      _isProtected = new CheckBoxPropertyEditor();
      _isProtected.setAdapter(adapter);
      _isProtected.createControl(parent, twtoolkit, getIsProtectedSettings());
      _isProtected.setName("isProtected");
      _isProtected.setPropertyName("isProtected");
      propertyEditors.put("isProtected", _isProtected);
      _isProtected.addPropertyChangeListener(redispatcher);
      _isProtected.addPropertyEditorEventListener(redispatcher);
      _isProtected.addPropertyEditorEventListener(resizeListener);
      _isProtected.propertyEditorInitialized();
      _isProtected.setReadOnly(readOnly);
      if (webService != null)
      {
         _isProtected.setEnabled(_webServiceEnabled);
         _isProtected.setData(webService);
      }
      return _isProtected.getControl();
   }

   /**
    * Name, property and label keys only.
    */
   protected Map getIsProtectedSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "isProtected");
      settings.put("propertyName", "isProtected");
      settings.put("display", Messages.WebServiceEditor_protected);
      return settings;
   }

   public TWPropertyEditor getIsProtected()
   {
      if (_isProtected == null)
      {
         checkControlsCreatedBehaviorSection(false);
      }
      return _isProtected;
   }

   /**
    * It has no property name and is not bound to any model in this class, although it still
    * follows the read-only and adapter settings.
    */
   protected Control initWsdlURI(Composite parent)
   {
      _wsdlURI = new WebServiceWSDLURIPropertyEditor();
      _wsdlURI.setAdapter(adapter);
      _wsdlURI.createControl(parent, twtoolkit, getWsdlURISettings());
      _wsdlURI.setName("wsdlURI");
      propertyEditors.put("wsdlURI", _wsdlURI);
      _wsdlURI.addPropertyChangeListener(redispatcher);
      _wsdlURI.addPropertyEditorEventListener(redispatcher);
      _wsdlURI.addPropertyEditorEventListener(resizeListener);
      _wsdlURI.propertyEditorInitialized();
      _wsdlURI.setReadOnly(readOnly);
      return _wsdlURI.getControl();
   }

   /**
    * Also supplies a "default" entry that the editor receives along with its label.
    */
   protected Map getWsdlURISettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "wsdlURI");
      settings.put("display", Messages.WebServiceEditor_wSDLURI);
      settings.put("default", "http://localhost:7001/alrano/webservice/SampleService.wsdl");
      return settings;
   }

   public TWPropertyEditor getWsdlURI()
   {
      if (_wsdlURI == null)
      {
         checkControlsCreatedBehaviorSection(false);
      }
      return _wsdlURI;
   }

   public GridLayout createOperationsSectionClientGridLayout(Composite sectionClient)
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
    * Set up like the behavior section: it fills its cell, and it stops taking spare height while
    * collapsed.
    */
   protected Control initOperationsSection(Composite parent)
   {
      _OperationsSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _OperationsSection.setText(Messages.WebServiceEditor_operations);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _OperationsSection.setLayoutData(gd);
      _OperationsSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _OperationsSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      });
      _OperationsSectionClient = twtoolkit.createComposite(_OperationsSection);
      _OperationsSection.setClient(_OperationsSectionClient);
      _OperationsSectionClient.setLayout(createOperationsSectionClientGridLayout(_OperationsSectionClient));
      return _OperationsSection;
   }

   /**
    * Same at-most-once build as the common section, for the operations tree.
    */
   protected boolean checkControlsCreatedOperationsSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedOperationsSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsOperationsSection(_OperationsSectionClient);
            _controlsCreatedOperationsSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   protected final void initSubsOperationsSection(Composite parent)
   {
      initOperations(parent);
   }

   public Composite getOperationsSectionTextClient()
   {
      if (_OperationsSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_OperationsSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _OperationsSection.setTextClient(client);
      }
      return (Composite) _OperationsSection.getTextClient();
   }

   public TWSection getOperationsSection()
   {
      return _OperationsSection;
   }

   public Composite getOperationsSectionClient()
   {
      return _OperationsSectionClient;
   }

   /**
    * A tree editor for the operations property. Its contents come from the tree model in its
    * settings, because neither set_ method gives it data.
    */
   protected Control initOperations(Composite parent)
   {
      _operations = new TreeEditor();
      _operations.setAdapter(adapter);
      _operations.createControl(parent, twtoolkit, getOperationsSettings());
      _operations.setName("operations");
      _operations.setPropertyName("operations");
      propertyEditors.put("operations", _operations);
      _operations.addPropertyChangeListener(redispatcher);
      _operations.addPropertyEditorEventListener(redispatcher);
      _operations.addPropertyEditorEventListener(resizeListener);
      _operations.propertyEditorInitialized();
      _operations.setReadOnly(readOnly);
      return _operations.getControl();
   }

   /**
    * A new tree model is created on every call, so each editor built from these settings gets its
    * own instance. The button flags are given as the string "true".
    */
   protected Map getOperationsSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "operations");
      settings.put("propertyName", "operations");
      settings.put("display", "");
      settings.put("treeModel", new WebServiceOperationsTreeModel());
      settings.put("addButton", "true");
      settings.put("removeButton", "true");
      return settings;
   }

   public TWPropertyEditor getOperations()
   {
      if (_operations == null)
      {
         checkControlsCreatedOperationsSection(false);
      }
      return _operations;
   }

   public GridLayout createOperationDetailSectionClientGridLayout(Composite sectionClient)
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
    * Set up like the other sections that grab spare height; it sits next to the operations section
    * in the last grid row.
    */
   protected Control initOperationDetailSection(Composite parent)
   {
      _OperationDetailSection = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      _OperationDetailSection.setText(Messages.WebServiceEditor_operationDetail);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _OperationDetailSection.setLayoutData(gd);
      _OperationDetailSection.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _OperationDetailSection.setLayoutData(gd);
            updateTabFolderUI();
         }
      });
      _OperationDetailSectionClient = twtoolkit.createComposite(_OperationDetailSection);
      _OperationDetailSection.setClient(_OperationDetailSectionClient);
      _OperationDetailSectionClient.setLayout(createOperationDetailSectionClientGridLayout(_OperationDetailSectionClient));
      return _OperationDetailSection;
   }

   /**
    * Same at-most-once build as the common section, for the three operation editors.
    */
   protected boolean checkControlsCreatedOperationDetailSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedOperationDetailSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsOperationDetailSection(_OperationDetailSectionClient);
            _controlsCreatedOperationDetailSection = true;
            updateTabFolderUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Order of the rows in the detail grid: name, attached process, then documentation.
    */
   protected final void initSubsOperationDetailSection(Composite parent)
   {
      initOperationName(parent);
      initOperationProcessRef(parent);
      initOpDescription(parent);
   }

   public Composite getOperationDetailSectionTextClient()
   {
      if (_OperationDetailSection.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_OperationDetailSection);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _OperationDetailSection.setTextClient(client);
      }
      return (Composite) _OperationDetailSection.getTextClient();
   }

   public TWSection getOperationDetailSection()
   {
      return _OperationDetailSection;
   }

   public Composite getOperationDetailSectionClient()
   {
      return _OperationDetailSectionClient;
   }

   /**
    * Edits the operation's "name" property. It is stored under "operationName", so it does not
    * clash in the map with the web service name editor stored under "name".
    */
   protected Control initOperationName(Composite parent)
   {
      _operationName = new FreeTextPropertyEditor();
      _operationName.setAdapter(adapter);
      _operationName.createControl(parent, twtoolkit, getOperationNameSettings());
      _operationName.setName("operationName");
      _operationName.setPropertyName("name");
      propertyEditors.put("operationName", _operationName);
      _operationName.addPropertyChangeListener(redispatcher);
      _operationName.addPropertyEditorEventListener(redispatcher);
      _operationName.addPropertyEditorEventListener(resizeListener);
      _operationName.propertyEditorInitialized();
      _operationName.setReadOnly(readOnly);
      if (webServiceOperation != null)
      {
         _operationName.setEnabled(_webServiceOperationEnabled);
         _operationName.setData(webServiceOperation);
      }
      return _operationName.getControl();
   }

   /**
    * Name, property and label keys only.
    */
   protected Map getOperationNameSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "operationName");
      settings.put("propertyName", "name");
      settings.put("display", Messages.WebServiceEditor_operationName);
      return settings;
   }

   /**
    * Forces the operation detail section to build its editors when this editor is null.
    */
   public TWPropertyEditor getOperationName()
   {
      if (_operationName == null)
      {
         checkControlsCreatedOperationDetailSection(false);
      }
      return _operationName;
   }

   /**
    * A library element selector for the operation's processRef property, bound to the selected
    * operation.
    */
   protected Control initOperationProcessRef(Composite parent)
   {
      _operationProcessRef = new LibraryElementSelectorEditor();
      _operationProcessRef.setAdapter(adapter);
      _operationProcessRef.createControl(parent, twtoolkit, getOperationProcessRefSettings());
      _operationProcessRef.setName("operationProcessRef");
      _operationProcessRef.setPropertyName("processRef");
      propertyEditors.put("operationProcessRef", _operationProcessRef);
      _operationProcessRef.addPropertyChangeListener(redispatcher);
      _operationProcessRef.addPropertyEditorEventListener(redispatcher);
      _operationProcessRef.addPropertyEditorEventListener(resizeListener);
      _operationProcessRef.propertyEditorInitialized();
      _operationProcessRef.setReadOnly(readOnly);
      if (webServiceOperation != null)
      {
         _operationProcessRef.setEnabled(_webServiceOperationEnabled);
         _operationProcessRef.setData(webServiceOperation);
      }
      return _operationProcessRef.getControl();
   }

   /**
    * Besides the usual keys, it gives the selector a library type and a BackgroundServiceFilter as
    * an extra filter.
    */
   protected Map getOperationProcessRefSettings()
   {
      HashMap settings = new HashMap();
      settings.put("name", "operationProcessRef");
      settings.put("propertyName", "processRef");
      settings.put("display", Messages.mockups_attachedService);
      settings.put("libraryType", "TWProcess");
      settings.put("additionalFilter", new BackgroundServiceFilter());
      return settings;
   }

   public TWPropertyEditor getOperationProcessRef()
   {
      if (_operationProcessRef == null)
      {
         checkControlsCreatedOperationDetailSection(false);
      }
      return _operationProcessRef;
   }

   /**
    * Uses the same editor type and property name as the web service description. The separate map
    * key "opDescription" keeps the two apart, and this one is bound to the operation.
    */
   protected Control initOpDescription(Composite parent)
   {
      _opDescription = new DocumentationPropertyEditor();
      _opDescription.setAdapter(adapter);
      _opDescription.createControl(parent, twtoolkit, getOpDescriptionSettings());
      _opDescription.setName("opDescription");
      _opDescription.setPropertyName("description");
      propertyEditors.put("opDescription", _opDescription);
      _opDescription.addPropertyChangeListener(redispatcher);
      _opDescription.addPropertyEditorEventListener(redispatcher);
      _opDescription.addPropertyEditorEventListener(resizeListener);
      _opDescription.propertyEditorInitialized();
      _opDescription.setReadOnly(readOnly);
      if (webServiceOperation != null)
      {
         _opDescription.setEnabled(_webServiceOperationEnabled);
         _opDescription.setData(webServiceOperation);
      }
      return _opDescription.getControl();
   }

   /**
    * Same keys as the web service description settings, except for the editor name.
    */
   protected Map getOpDescriptionSettings()
   {
      HashMap settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "opDescription");
      settings.put("propertyName", "description");
      settings.put("labelVerticalAlign", "top");
      settings.put("display", Messages.mockups_documentation);
      return settings;
   }

   /**
    * Forces the operation detail section to build its editors when this editor is null.
    */
   public TWPropertyEditor getOpDescription()
   {
      if (_opDescription == null)
      {
         checkControlsCreatedOperationDetailSection(false);
      }
      return _opDescription;
   }

}
