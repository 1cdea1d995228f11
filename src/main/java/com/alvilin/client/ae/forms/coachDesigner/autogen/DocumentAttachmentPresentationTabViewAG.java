/*
 * Builds a scrollable property tab with four collapsible sections and binds their property editors
 * to four data objects. createControl drives the build: the body composite comes from the base
 * view, then the hook methods run, then initPresentationTab creates the section shells and their
 * editors. Each editor is registered by name in propertyEditors, which setReadOnly and cleanup
 * walk. Data reaches an editor by one of two routes. The set_ methods push a data object into
 * editors that already exist, and each init method pulls the stored object into its new editor, so
 * data can be set before or after the controls are built. Disposing the root control runs cleanup,
 * which stops activity handling and detaches the editors.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentDisplayColumnsTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentFilterColumnsTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentPropertiesTableModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ColumnDisplayProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.RemoteDisplayProperties;
import com.alvilin.schema.coachdesigner.UploadProperties;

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
import org.eclipse.ui.forms.widgets.Section;

/**
 * The hook methods activateActivityListeners, deactivateActivityListeners, updateActivity,
 * preInitGUI and postInitGUI have empty bodies here, so any listening or extra controls come from
 * subclasses overriding them.
 */
abstract public class DocumentAttachmentPresentationTabViewAG extends TWAbstractView implements
        TWModelObjectStructureChangeListener, IActivityListener
{
   private static final Logger log = Logger.getLogger(DocumentAttachmentPresentationTabViewAG.class);

   /**
    * These keys equal the literal names each init method passes to setName and uses as its
    * propertyEditors key, so getPropertyEditor(EDITOR_MATCHINGMODE) returns the matching-mode
    * editor once it exists.
    */
   protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
   protected static final String EDITOR_MATCHINGMODE = "matchingMode";
   protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
   protected static final String EDITOR_ITEMCLASSNAME = "itemClassName";
   protected static final String EDITOR_REMOTEMATCHINGMODE = "remoteMatchingMode";
   protected static final String EDITOR_REMOTEMATCHINGPROPERTIES = "remoteMatchingProperties";
   protected static final String EDITOR_COLUMNDISPLAYVALUES = "columnDisplayValues";
   protected static final String EDITOR_ENABLED = "enabled";
   protected static final String EDITOR_DEFAULTNAME = "defaultName";
   protected static final String EDITOR_USEREDITABLE = "userEditable";
   protected static final String EDITOR_ADDPROPERTIES = "addProperties";
   protected static final String EDITOR_ATTACHEDPROPERTIES = "attachedProperties";
   protected static final String EDITOR_HIDEINPORTAL = "hideInPortal";
   protected static final String EDITOR_MAXRESULTSIZE = "maxResultSize";

   /**
    * All sections, composites and editors are created through this toolkit, so it must be non-null
    * before createControl runs.
    */
   private TWToolkit twtoolkit = null;
   /**
    * Stays null until createControl finishes initPresentationTab, and cleanup sets it back to
    * null. activityChanged and resizeListener treat null as "no UI to update".
    */
   private Control rootControl;

   /**
    * Filled as each init method creates its editor, and keyed by the same name as the editor.
    * setReadOnly and cleanup act only on the editors recorded here.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();

   /**
    * Handed to each editor when it is created. Calling setAdapter later only affects editors
    * created after the call.
    */
   private IAdaptable adapter;

   /**
    * Each data object comes with an enabled flag that starts true. An init method applies the flag
    * and the data to its editor only when that data object is non-null.
    */
   protected DisplayProperties displayProperties;
   protected boolean _displayPropertiesEnabled = true;
   protected UploadProperties uploadProperties;
   protected boolean _uploadPropertiesEnabled = true;
   protected RemoteDisplayProperties remoteDisplayProperties;
   protected boolean _remoteDisplayPropertiesEnabled = true;
   protected ColumnDisplayProperties columnDisplayProperties;
   protected boolean _columnDisplayPropertiesEnabled = true;

   /**
    * Leaves the adapter null unless setAdapter is called before the editors are created.
    */
   public DocumentAttachmentPresentationTabViewAG(TWToolkit twtoolkit)
   {
      this.twtoolkit = twtoolkit;
   }

   public DocumentAttachmentPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter)
   {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   public void setAdapter(IAdaptable adapter) {
       this.adapter = adapter;
   }

   /**
    * Handles three cases. With no UI yet, or after cleanup, it does nothing. With a disposed root
    * it stops listening. Otherwise it reruns updateActivity and then recomputes the tab's size and
    * layout.
    */
   public void activityChanged(ActivityEvent activityEvent)
   {
      if (rootControl == null)
      {
         return;
      }

      // A disposed root that still gets events means the dispose listener's cleanup did not
      // unregister the listeners, so deregistration is retried here.
      if (rootControl.isDisposed())
      {
         log.warn("Still listening for activities but the view is disposed! Deactivating now..");
         deactivateActivityListeners();
      }
      else
      {
         boolean change = false;

         // re-examine data
         updateActivity();

         // updateActivity may change which controls are shown, so the scrolled area's minimum size
         // is recomputed afterwards.
         updatePresentationTabUI();
      }
   }

   /**
    * Called once from createControl, and again from cleanup and activityChanged through
    * deactivateActivityListeners.
    */
   protected void activateActivityListeners()
   {
   }

   protected void deactivateActivityListeners()
   {
   }

   /**
    * Runs right after activateActivityListeners in createControl, and on every activity change
    * while the root control is alive.
    */
   protected void updateActivity()
   {
   }

   /**
    * Every editor gets this listener at creation and loses it in cleanup. When an editor reports a
    * new size, the listener re-lays-out the root's parent around that editor's control so
    * neighbouring controls move to fit.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
   {
      public void propertyEditorResized(PropertyEditorEvent event)
      {
         if (rootControl != null)
         {
            // SWT's layout(Control[]) lays out the ancestors of the listed controls, so only the
            // branch holding the resized editor is recomputed rather than the whole tree.
            rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
         }
      }
   };

   /**
    * Remembered so that editors created lazily after setReadOnly still start in the same read-only
    * state.
    */
   private boolean readOnly;

   /**
    * Subclasses can override this to refresh more than the tab layout. createControl calls it once
    * after the activity state is first computed.
    */
   public void updateUI()
   {
      updatePresentationTabUI();
   }

   // patch points

   public void preInitGUI(Composite parent)
   {
   }

   /**
    * Runs after the tab controls exist but before the activity listeners are attached, so controls
    * added here are in place before the first updateActivity.
    */
   public void postInitGUI(Composite parent)
   {
   }

   public Control getControl()
   {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    * Before createControl this does nothing.
    */
   public void dispose()
   {
      if (rootControl != null)
      {
         rootControl.dispose();
      }
   }

   // A special reference to all controls defined by the custom facades -- these all need to be set
   // to readonly along with the other property editors
   private List<ControlFacade> customFacades = null;
   /**
    * The scrolled container and the two-column content composite that holds all four sections.
    * Both are set once, in initPresentationTab.
    */
   private ScrolledComposite _PresentationTab;
   private Composite _PresentationTabContent;
   private TWSection _displayProperties;
   private Composite _displayPropertiesClient;
   private Composite _displayPropertiesHeader;
   /**
    * Each _controlsCreated flag records that its section's editors have been built, so the
    * matching checkControlsCreated method builds them at most once.
    */
   private boolean _controlsCreateddisplayProperties;
   private TWPropertyEditor _associateWithProcessInstance;
   private TWPropertyEditor _matchingMode;
   private TWPropertyEditor _matchingProperties;
   private TWSection _remoteDisplayProperties;
   private Composite _remoteDisplayPropertiesClient;
   private Composite _remoteDisplayPropertiesHeader;
   private boolean _controlsCreatedremoteDisplayProperties;
   private TWPropertyEditor _itemClassName;
   private TWPropertyEditor _remoteMatchingMode;
   private TWPropertyEditor _remoteMatchingProperties;
   private TWPropertyEditor _columnDisplayValues;
   private TWSection _uploadProperties;
   private Composite _uploadPropertiesClient;
   private Composite _uploadPropertiesHeader;
   private boolean _controlsCreateduploadProperties;
   private TWPropertyEditor _enabled;
   private TWPropertyEditor _defaultName;
   private TWPropertyEditor _userEditable;
   private TWPropertyEditor _addProperties;
   private TWPropertyEditor _attachedProperties;
   private TWPropertyEditor _hideInPortal;
   private TWSection _remoteAdvancedProperties;
   private Composite _remoteAdvancedPropertiesClient;
   private Composite _remoteAdvancedPropertiesHeader;
   private boolean _controlsCreatedremoteAdvancedProperties;
   private TWPropertyEditor _maxResultSize;

   /**
    * Stores the flag first so that editors created later pick it up. It then applies the flag to
    * every editor already in propertyEditors and to every registered custom facade.
    */
   public void setReadOnly(boolean readOnly)
   {
      this.readOnly = readOnly;

      for (TWPropertyEditor e : propertyEditors.values())
      {
         e.setReadOnly(readOnly);
      }
      // custom facades
      if (customFacades != null)
      {
         for (ControlFacade facade : customFacades)
         {
            facade.setReadOnly(readOnly);
         }
      }
   }

   /**
    * The list is created on first use. A facade added after setReadOnly keeps its own state until
    * setReadOnly is called again.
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
    * Runs from the dispose listener. Setting rootControl to null turns activityChanged and
    * resizeListener into no-ops. The editors stay in propertyEditors but lose the resize listener
    * and have their data cleared.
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
   }

   /**
    * Editors created in this view are looked up in the map first. Any other name, or an editor not
    * yet created, falls back to TWViewUtils, which may return null.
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
    * True only once the named editor's init method has run, because that is the only place the map
    * is filled.
    */
   protected boolean isPropertyEditorCreated(String name)
   {
      return (propertyEditors.containsKey(name));
   }

   /**
    * The order matters. The body composite must exist before the hooks and sections are added to
    * it, and rootControl must be set before the activity code runs, because activityChanged
    * ignores events while it is null. updateUI needs the scrolled composite that
    * initPresentationTab creates.
    */
   public void createControl(Composite parent)
   {
      // The parameter is replaced by the composite returned from the base view, so the hooks and
      // the tab are built inside that composite and not directly in the caller's parent.
      parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initPresentationTab(parent);
      postInitGUI(parent);

      activateActivityListeners();
      updateActivity();

      updateUI();
      // Ties cleanup to the widget's life, so both dispose() and disposal of an enclosing parent
      // detach the editors.
      rootControl.addDisposeListener(new DisposeListener()
      {
         public void widgetDisposed(DisposeEvent e)
         {
            cleanup();
         }
      });
   }

   /**
    * Structure-change events are only logged at debug level here. No editor or data is updated.
    */
   public void objectAdded(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
      {
         log.debug("objectAdded(" + evt + ")");
      }
   }

   public void objectRemoved(TWModelObjectStructureChangeEvent evt)
   {
      if (log.isDebugEnabled())
      {
         log.debug("objectRemoved(" + evt + ")");
      }
   }

   /**
    * Stores the object, then rejects a TWModelObject instance with IllegalStateException. The
    * field is already assigned when that exception is thrown. Passing null is accepted and is
    * passed on to the editors.
    */
   @UIThread
   protected void set_displayProperties(DisplayProperties displayProperties)
   {
      if (log.isDebugEnabled()) log.debug("set_displayProperties(" + displayProperties + ")");
      this.displayProperties = displayProperties;

      if (this.displayProperties instanceof TWModelObject)
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.displayProperties != null)
      {
      }
      else
      {
      }

      // Only the editors already created receive the data. Editors built later read
      // this.displayProperties in their own init method, so the call order against createControl
      // does not matter.
      if (_associateWithProcessInstance != null) _associateWithProcessInstance.setData(displayProperties);
      if (_matchingMode != null) _matchingMode.setData(displayProperties);
   }
   /**
    * The flag is kept for editors created later and is applied now to the two checkbox and radio
    * editors that exist. The matching-properties table is not affected.
    */
   public void updateAll_displayProperties(boolean enabled)
   {
      this._displayPropertiesEnabled = enabled;

      if (_associateWithProcessInstance != null) _associateWithProcessInstance.setEnabled(enabled);
      if (_matchingMode != null) _matchingMode.setEnabled(enabled);
   }
   @UIThread
   protected void set_uploadProperties(UploadProperties uploadProperties)
   {
      if (log.isDebugEnabled()) log.debug("set_uploadProperties(" + uploadProperties + ")");
      this.uploadProperties = uploadProperties;

      // Same check as for displayProperties. A TWModelObject instance throws after the field has
      // been assigned.
      if (this.uploadProperties instanceof TWModelObject)
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.uploadProperties != null)
      {
      }
      else
      {
      }

      // Five upload editors take the data. The attached-properties table is not among them.
      if (_enabled != null) _enabled.setData(uploadProperties);
      if (_defaultName != null) _defaultName.setData(uploadProperties);
      if (_userEditable != null) _userEditable.setData(uploadProperties);
      if (_addProperties != null) _addProperties.setData(uploadProperties);
      if (_hideInPortal != null) _hideInPortal.setData(uploadProperties);
   }
   /**
    * Kept for upload editors created later and applied now to the same five editors that
    * set_uploadProperties feeds.
    */
   public void updateAll_uploadProperties(boolean enabled)
   {
      this._uploadPropertiesEnabled = enabled;

      if (_enabled != null) _enabled.setEnabled(enabled);
      if (_defaultName != null) _defaultName.setEnabled(enabled);
      if (_userEditable != null) _userEditable.setEnabled(enabled);
      if (_addProperties != null) _addProperties.setEnabled(enabled);
      if (_hideInPortal != null) _hideInPortal.setEnabled(enabled);
   }
   /**
    * The remote data object also drives maxResultSize, even though that editor sits in the
    * remote-advanced section.
    */
   @UIThread
   protected void set_remoteDisplayProperties(RemoteDisplayProperties remoteDisplayProperties)
   {
      if (log.isDebugEnabled()) log.debug("set_remoteDisplayProperties(" + remoteDisplayProperties + ")");
      this.remoteDisplayProperties = remoteDisplayProperties;

      if (this.remoteDisplayProperties instanceof TWModelObject)
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.remoteDisplayProperties != null)
      {
      }
      else
      {
      }

      // Only the item class name, remote matching mode and max result size editors are fed. The
      // remote matching table and the column table are not.
      if (_itemClassName != null) _itemClassName.setData(remoteDisplayProperties);
      if (_remoteMatchingMode != null) _remoteMatchingMode.setData(remoteDisplayProperties);
      if (_maxResultSize != null) _maxResultSize.setData(remoteDisplayProperties);
   }
   public void updateAll_remoteDisplayProperties(boolean enabled)
   {
      this._remoteDisplayPropertiesEnabled = enabled;

      if (_itemClassName != null) _itemClassName.setEnabled(enabled);
      if (_remoteMatchingMode != null) _remoteMatchingMode.setEnabled(enabled);
      if (_maxResultSize != null) _maxResultSize.setEnabled(enabled);
   }
   /**
    * Stores the object and applies the TWModelObject check. No editor is given this object here.
    */
   @UIThread
   protected void set_columnDisplayProperties(ColumnDisplayProperties columnDisplayProperties)
   {
      if (log.isDebugEnabled()) log.debug("set_columnDisplayProperties(" + columnDisplayProperties + ")");
      this.columnDisplayProperties = columnDisplayProperties;

      if (this.columnDisplayProperties instanceof TWModelObject)
      {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }

      if (this.columnDisplayProperties != null)
      {
      }
      else
      {
      }

   }
   /**
    * Records the flag only. No editor reads _columnDisplayPropertiesEnabled.
    */
   public void updateAll_columnDisplayProperties(boolean enabled)
   {
      this._columnDisplayPropertiesEnabled = enabled;

   }

   /**
    * Creates the scrolled container and a content composite with two equal-width columns and
    * 5-pixel margins, then adds the sections, then builds their editors. The content is set on the
    * scrolled composite before the sections exist. Scrolling still works because
    * updatePresentationTabUI recomputes the minimum size later.
    */
   protected ScrolledComposite initPresentationTab(Composite parent)
   {
      this._PresentationTab = twtoolkit.createScrolledComposite(parent);
      this._PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PresentationTabContent.setLayout(gridLayout);
      _PresentationTab.setContent(_PresentationTabContent);

      // The section order sets the grid placement. Display (1x2) fills column 0, rows 0 and 1.
      // Remote display (1x1) takes column 1, row 0. Upload (1x2) takes column 1, rows 1 and 2.
      // Remote advanced then lands in column 0, row 2.
      initSubsPresentationTab(_PresentationTabContent);

      // Must run after initSubsPresentationTab, because the check methods fill the client
      // composites that the sections create.
      prepareForDisplayPresentationTab();

      return _PresentationTab;
   }

   // creates the controls of each section
   protected void prepareForDisplayPresentationTab()
   {
      // The visibility test inside each check method is fixed at true, so passing true here still
      // builds all four sections' editors during initPresentationTab.
      checkControlsCreatedDisplayProperties(true);
      checkControlsCreatedRemoteDisplayProperties(true);
      checkControlsCreatedUploadProperties(true);
      checkControlsCreatedRemoteAdvancedProperties(true);
   }

   /**
    * Precondition: initPresentationTab has run, otherwise _PresentationTab is null and this
    * throws. It sets the scroll minimum to the content's preferred size, so scroll bars appear
    * when a section grows beyond the viewport, and then lays out the content again.
    */
   public void updatePresentationTabUI()
   {
      _PresentationTab.setMinSize(_PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
      _PresentationTabContent.layout();
   }

   /**
    * Being final fixes the creation order of the sections, which also fixes their grid cells.
    * Subclasses can still override the individual init methods.
    */
   protected final void initSubsPresentationTab(final Composite parent)
   {
      initDisplayProperties(parent);
      initRemoteDisplayProperties(parent);
      initUploadProperties(parent);
      initRemoteAdvancedProperties(parent);
   }

   public ScrolledComposite getPresentationTab()
   {
      return _PresentationTab;
   }
   /**
    * Three unequal columns with no margins and 3-pixel gaps between cells. Editors placed in this
    * client share these columns.
    */
   public GridLayout createdisplayPropertiesClientGridLayout(Composite sectionClient)
   {
      int columns = 3;

      GridLayout gl = new GridLayout(columns, false);
      gl.marginHeight = 0;
      gl.marginWidth = 0;
      gl.horizontalSpacing = 3;
      gl.verticalSpacing = 3;
      return gl;
   }


   protected Control initDisplayProperties(Composite parent)
   {
      // Created expanded with a twistie, so the user can collapse it.
      this._displayProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
      this._displayProperties.setText(Messages.DocumentAttachmentPresentationTab_displayDocuments);
      // Fills its cell and takes extra width but not extra height, and spans two rows of the tab
      // grid.
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 2);
      this._displayProperties.setLayoutData(gd);
      // Collapsing or expanding changes the section's height, so the scroll minimum size has to be
      // recomputed.
      this._displayProperties.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      this._displayPropertiesClient = twtoolkit.createComposite(_displayProperties);
      this._displayProperties.setClient(_displayPropertiesClient);
      // Setting the client before its layout is safe, because the layout is only used when the
      // section is laid out.
      this._displayPropertiesClient.setLayout(createdisplayPropertiesClientGridLayout(_displayPropertiesClient));

      return _displayProperties;
   }

   /**
    * Returns true only on the call that builds the editors and false afterwards. For example, the
    * first getMatchingMode() with a null field builds all three display editors and returns true,
    * and a later call finds the flag set and returns false. onlyIfVisible false forces the build.
    */
   protected boolean checkControlsCreatedDisplayProperties(boolean onlyIfVisible)
   {
      if (!_controlsCreateddisplayProperties)
      {
         // Visibility is hard-coded to true, so the onlyIfVisible argument never holds back a
         // build.
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsdisplayProperties(_displayPropertiesClient);
            _controlsCreateddisplayProperties = true;
            // The new editors change the section's preferred size, so the scroll area is resized
            // immediately.
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * The calls run in order, so the editors fill the three-column client in the order checkbox,
    * radio group, table.
    */
   protected final void initSubsdisplayProperties(final Composite parent)

   {
      initAssociateWithProcessInstance(parent);
      initMatchingMode(parent);
      initMatchingProperties(parent);
   }

   /**
    * Creates a zero-margin fill-layout composite in the section's title area the first time it is
    * asked for, and returns the same one afterwards. The section must already exist.
    */
   public Composite getdisplayPropertiesTextClient()
   {
      if (_displayProperties.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_displayProperties);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _displayProperties.setTextClient(client);
      }
      return (Composite) _displayProperties.getTextClient();
   }


   public TWSection getdisplayProperties()
   {
      return _displayProperties;
   }

   public Composite getdisplayPropertiesClient()
   {
      return _displayPropertiesClient;
   }

   /**
    * Steps in order: create the widget from the settings, name it, register it in the map, attach
    * the listeners, and notify it that it is initialized. Read-only and data are applied last, so
    * the editor is fully wired before it shows any value.
    */
   protected Control initAssociateWithProcessInstance(Composite parent)
   {
      _associateWithProcessInstance = new CheckBoxPropertyEditor();
      _associateWithProcessInstance.setAdapter(adapter);
      _associateWithProcessInstance.createControl(parent, twtoolkit, getAssociateWithProcessInstanceSettings());
      _associateWithProcessInstance.setName("associateWithProcessInstance");
      _associateWithProcessInstance.setPropertyName("associateWithProcessInstance");
      propertyEditors.put("associateWithProcessInstance", _associateWithProcessInstance);

      _associateWithProcessInstance.addPropertyChangeListener(redispatcher);
      _associateWithProcessInstance.addPropertyEditorEventListener(redispatcher);
      _associateWithProcessInstance.addPropertyEditorEventListener(resizeListener);
      // Runs after all the listeners are attached, so any events it fires reach the redispatcher
      // and the resize listener.
      _associateWithProcessInstance.propertyEditorInitialized();

      _associateWithProcessInstance.setReadOnly(readOnly);

      // Without data the editor keeps its default enabled state, and _displayPropertiesEnabled is
      // not applied until updateAll_displayProperties is called.
      if (displayProperties != null)
      {
         _associateWithProcessInstance.setEnabled(_displayPropertiesEnabled);
         _associateWithProcessInstance.setData(this.displayProperties);
      }
      return _associateWithProcessInstance.getControl();
   }

   /**
    * A fresh raw map on each call. Overriding this method changes the label or property binding
    * before the widget is created.
    */
   protected Map getAssociateWithProcessInstanceSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "associateWithProcessInstance");
      settings.put("propertyName", "associateWithProcessInstance");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_associatedwithProcessInstance);
      return settings;
   }
   /**
    * If the section's editors have not been built, this forces them through the check method. The
    * result can still be null if initPresentationTab has not run, because the client composite
    * does not exist yet.
    */
   public TWPropertyEditor getAssociateWithProcessInstance()
   {
      if (_associateWithProcessInstance == null)
      {
         checkControlsCreatedDisplayProperties(false);
      }
      return _associateWithProcessInstance;
   }

   /**
    * Same wiring sequence as the checkbox editor, but as a radio group bound to displayProperties.
    */
   protected Control initMatchingMode(Composite parent)
   {
      _matchingMode = new RadioButtonPropertyEditor();
      _matchingMode.setAdapter(adapter);
      _matchingMode.createControl(parent, twtoolkit, getMatchingModeSettings());
      _matchingMode.setName("matchingMode");
      _matchingMode.setPropertyName("matchingMode");
      propertyEditors.put("matchingMode", _matchingMode);

      _matchingMode.addPropertyChangeListener(redispatcher);
      _matchingMode.addPropertyEditorEventListener(redispatcher);
      _matchingMode.addPropertyEditorEventListener(resizeListener);
      _matchingMode.propertyEditorInitialized();

      _matchingMode.setReadOnly(readOnly);

      if (displayProperties != null)
      {
         _matchingMode.setEnabled(_displayPropertiesEnabled);
         _matchingMode.setData(this.displayProperties);
      }
      return _matchingMode.getControl();
   }

   /**
    * The key list has three entries, including a None option, while the remote variant lists only
    * two.
    */
   protected Map getMatchingModeSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "matchingMode");
      settings.put("propertyName", "matchingMode");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_allDocumentsMatching);
      settings.put("radioDisplayValues", Messages.DocumentAttachmentPresentationTab_radioDisplayValues);
      settings.put("radioDisplayKeys", "None,All Properties,Any Properties");
      settings.put("radioButtonsLayout", "horizontal");
      return settings;
   }
   public TWPropertyEditor getMatchingMode()
   {
      if (_matchingMode == null)
      {
         checkControlsCreatedDisplayProperties(false);
      }
      return _matchingMode;
   }

   /**
    * No property name is set and no data is applied here, and the setters do not feed this editor
    * either, so its contents depend on the table model and the redispatcher.
    */
   protected Control initMatchingProperties(Composite parent)
   {
      _matchingProperties = new JavaScriptTableEditor();
      _matchingProperties.setAdapter(adapter);
      _matchingProperties.createControl(parent, twtoolkit, getMatchingPropertiesSettings());
      _matchingProperties.setName("matchingProperties");
      propertyEditors.put("matchingProperties", _matchingProperties);

      _matchingProperties.addPropertyChangeListener(redispatcher);
      _matchingProperties.addPropertyEditorEventListener(redispatcher);
      _matchingProperties.addPropertyEditorEventListener(resizeListener);
      _matchingProperties.propertyEditorInitialized();

      _matchingProperties.setReadOnly(readOnly);

      return _matchingProperties.getControl();
   }

   /**
    * Each call creates a new table model instance. "fillVertical" lets the table take extra
    * height, and the add and remove buttons let rows be edited.
    */
   protected Map getMatchingPropertiesSettings()
   {
      Map settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "matchingProperties");
      settings.put("display", "");
      settings.put("tableModel", new DocumentAttachmentPropertiesTableModel());
      settings.put("linesVisible", "true");
      settings.put("addButton", "true");
      settings.put("removeButton", "true");
      return settings;
   }
   public TWPropertyEditor getMatchingProperties()
   {
      if (_matchingProperties == null)
      {
         checkControlsCreatedDisplayProperties(false);
      }
      return _matchingProperties;
   }
   /**
    * Same three-column, zero-margin layout as the display section client.
    */
   public GridLayout createremoteDisplayPropertiesClientGridLayout(Composite sectionClient)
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
    * Spans a single row, unlike the display and upload sections. This lets it stack above upload
    * in the right column.
    */
   protected Control initRemoteDisplayProperties(Composite parent)
   {
      this._remoteDisplayProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
      this._remoteDisplayProperties.setText(Messages.DocumentAttachmentPresentationTab_remoteDisplayDocuments);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      this._remoteDisplayProperties.setLayoutData(gd);
      this._remoteDisplayProperties.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      this._remoteDisplayPropertiesClient = twtoolkit.createComposite(_remoteDisplayProperties);
      this._remoteDisplayProperties.setClient(_remoteDisplayPropertiesClient);
      this._remoteDisplayPropertiesClient.setLayout(createremoteDisplayPropertiesClientGridLayout(_remoteDisplayPropertiesClient));

      return _remoteDisplayProperties;
   }

   /**
    * Same build-once rule as the display check. Forced builds come from the getters of the four
    * remote display editors.
    */
   protected boolean checkControlsCreatedRemoteDisplayProperties(boolean onlyIfVisible)
   {
      if (!_controlsCreatedremoteDisplayProperties)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsremoteDisplayProperties(_remoteDisplayPropertiesClient);
            _controlsCreatedremoteDisplayProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Four editors are built in order: a free-text field, a radio group and two tables.
    */
   protected final void initSubsremoteDisplayProperties(final Composite parent)

   {
      initItemClassName(parent);
      initRemoteMatchingMode(parent);
      initRemoteMatchingProperties(parent);
      initColumnDisplayValues(parent);
   }

   /**
    * Lazily creates the title-area composite, as for the display section.
    */
   public Composite getremoteDisplayPropertiesTextClient()
   {
      if (_remoteDisplayProperties.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_remoteDisplayProperties);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _remoteDisplayProperties.setTextClient(client);
      }
      return (Composite) _remoteDisplayProperties.getTextClient();
   }


   public TWSection getremoteDisplayProperties()
   {
      return _remoteDisplayProperties;
   }

   public Composite getremoteDisplayPropertiesClient()
   {
      return _remoteDisplayPropertiesClient;
   }

   /**
    * A free-text editor bound to the itemClassName property of remoteDisplayProperties.
    */
   protected Control initItemClassName(Composite parent)
   {
      _itemClassName = new FreeTextPropertyEditor();
      _itemClassName.setAdapter(adapter);
      _itemClassName.createControl(parent, twtoolkit, getItemClassNameSettings());
      _itemClassName.setName("itemClassName");
      _itemClassName.setPropertyName("itemClassName");
      propertyEditors.put("itemClassName", _itemClassName);

      _itemClassName.addPropertyChangeListener(redispatcher);
      _itemClassName.addPropertyEditorEventListener(redispatcher);
      _itemClassName.addPropertyEditorEventListener(resizeListener);
      _itemClassName.propertyEditorInitialized();

      _itemClassName.setReadOnly(readOnly);

      // Uses the remote display flag and data, the same pair that maxResultSize uses.
      if (remoteDisplayProperties != null)
      {
         _itemClassName.setEnabled(_remoteDisplayPropertiesEnabled);
         _itemClassName.setData(this.remoteDisplayProperties);
      }
      return _itemClassName.getControl();
   }

   protected Map getItemClassNameSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "itemClassName");
      settings.put("propertyName", "itemClassName");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_itemClassName);
      return settings;
   }
   public TWPropertyEditor getItemClassName()
   {
      if (_itemClassName == null)
      {
         checkControlsCreatedRemoteDisplayProperties(false);
      }
      return _itemClassName;
   }

   /**
    * Radio editor for the remote match mode. It shares its data object with item class name and
    * max result size.
    */
   protected Control initRemoteMatchingMode(Composite parent)
   {
      _remoteMatchingMode = new RadioButtonPropertyEditor();
      _remoteMatchingMode.setAdapter(adapter);
      _remoteMatchingMode.createControl(parent, twtoolkit, getRemoteMatchingModeSettings());
      _remoteMatchingMode.setName("remoteMatchingMode");
      _remoteMatchingMode.setPropertyName("remoteMatchingMode");
      propertyEditors.put("remoteMatchingMode", _remoteMatchingMode);

      _remoteMatchingMode.addPropertyChangeListener(redispatcher);
      _remoteMatchingMode.addPropertyEditorEventListener(redispatcher);
      _remoteMatchingMode.addPropertyEditorEventListener(resizeListener);
      _remoteMatchingMode.propertyEditorInitialized();

      _remoteMatchingMode.setReadOnly(readOnly);

      if (remoteDisplayProperties != null)
      {
         _remoteMatchingMode.setEnabled(_remoteDisplayPropertiesEnabled);
         _remoteMatchingMode.setData(this.remoteDisplayProperties);
      }
      return _remoteMatchingMode.getControl();
   }

   /**
    * Offers only the two property-matching keys, so there is no None option for remote matching.
    */
   protected Map getRemoteMatchingModeSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "remoteMatchingMode");
      settings.put("propertyName", "remoteMatchingMode");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_remoteAllDocumentsMatching);
      settings.put("radioDisplayValues", Messages.DocumentAttachmentPresentationTab_remoteRadioDisplayValues);
      settings.put("radioDisplayKeys", "All Properties,Any Properties");
      settings.put("radioButtonsLayout", "horizontal");
      return settings;
   }
   public TWPropertyEditor getRemoteMatchingMode()
   {
      if (_remoteMatchingMode == null)
      {
         checkControlsCreatedRemoteDisplayProperties(false);
      }
      return _remoteMatchingMode;
   }

   /**
    * Table editor with no property name and no data applied here. Its rows are modelled by the
    * filter-columns table model.
    */
   protected Control initRemoteMatchingProperties(Composite parent)
   {
      _remoteMatchingProperties = new JavaScriptTableEditor();
      _remoteMatchingProperties.setAdapter(adapter);
      _remoteMatchingProperties.createControl(parent, twtoolkit, getRemoteMatchingPropertiesSettings());
      _remoteMatchingProperties.setName("remoteMatchingProperties");
      propertyEditors.put("remoteMatchingProperties", _remoteMatchingProperties);

      _remoteMatchingProperties.addPropertyChangeListener(redispatcher);
      _remoteMatchingProperties.addPropertyEditorEventListener(redispatcher);
      _remoteMatchingProperties.addPropertyEditorEventListener(resizeListener);
      _remoteMatchingProperties.propertyEditorInitialized();

      _remoteMatchingProperties.setReadOnly(readOnly);

      return _remoteMatchingProperties.getControl();
   }

   /**
    * Same add/remove table setup as the local matching table, but with the filter-columns model.
    */
   protected Map getRemoteMatchingPropertiesSettings()
   {
      Map settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "remoteMatchingProperties");
      settings.put("display", "");
      settings.put("tableModel", new DocumentAttachmentFilterColumnsTableModel());
      settings.put("linesVisible", "true");
      settings.put("addButton", "true");
      settings.put("removeButton", "true");
      return settings;
   }
   public TWPropertyEditor getRemoteMatchingProperties()
   {
      if (_remoteMatchingProperties == null)
      {
         checkControlsCreatedRemoteDisplayProperties(false);
      }
      return _remoteMatchingProperties;
   }

   /**
    * Table for the display columns. It is built last in the remote display section, so it sits
    * after the matching table in the client grid.
    */
   protected Control initColumnDisplayValues(Composite parent)
   {
      _columnDisplayValues = new JavaScriptTableEditor();
      _columnDisplayValues.setAdapter(adapter);
      _columnDisplayValues.createControl(parent, twtoolkit, getColumnDisplayValuesSettings());
      _columnDisplayValues.setName("columnDisplayValues");
      propertyEditors.put("columnDisplayValues", _columnDisplayValues);

      _columnDisplayValues.addPropertyChangeListener(redispatcher);
      _columnDisplayValues.addPropertyEditorEventListener(redispatcher);
      _columnDisplayValues.addPropertyEditorEventListener(resizeListener);
      _columnDisplayValues.propertyEditorInitialized();

      _columnDisplayValues.setReadOnly(readOnly);

      return _columnDisplayValues.getControl();
   }

   /**
    * Rows cannot be added here, only removed or moved up and down, and the table shows its own
    * title from the display-columns message.
    */
   protected Map getColumnDisplayValuesSettings()
   {
      Map settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "columnDisplayValues");
      settings.put("display", "");
      settings.put("tableModel", new DocumentAttachmentDisplayColumnsTableModel());
      settings.put("linesVisible", "true");
      settings.put("addButton", "false");
      settings.put("removeButton", "true");
      settings.put("upButton", "true");
      settings.put("downButton", "true");
      settings.put("displayTitle", Messages.DocumentAttachmentPresentationTab_displayColumns);
      return settings;
   }
   public TWPropertyEditor getColumnDisplayValues()
   {
      if (_columnDisplayValues == null)
      {
         checkControlsCreatedRemoteDisplayProperties(false);
      }
      return _columnDisplayValues;
   }
   public GridLayout createuploadPropertiesClientGridLayout(Composite sectionClient)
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
    * The GridData is final because the expansion listener changes it later. At first the section
    * grabs both extra width and extra height and spans two rows.
    */
   protected Control initUploadProperties(Composite parent)
   {
      this._uploadProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
      this._uploadProperties.setText(Messages.DocumentAttachmentPresentationTab_uploadDocuments);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
      this._uploadProperties.setLayoutData(gd);
      this._uploadProperties.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            // Collapsed, the section stops claiming extra height so other cells can use it.
            // Expanded, it claims it again. Setting the layout data again makes SWT pick up the
            // change.
            gd.grabExcessVerticalSpace = e.getState();
            _uploadProperties.setLayoutData(gd);

            updatePresentationTabUI();
         }
      });
      this._uploadPropertiesClient = twtoolkit.createComposite(_uploadProperties);
      this._uploadProperties.setClient(_uploadPropertiesClient);
      this._uploadPropertiesClient.setLayout(createuploadPropertiesClientGridLayout(_uploadPropertiesClient));

      return _uploadProperties;
   }

   /**
    * Same build-once rule. The six upload editor getters force it.
    */
   protected boolean checkControlsCreatedUploadProperties(boolean onlyIfVisible)
   {
      if (!_controlsCreateduploadProperties)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsuploadProperties(_uploadPropertiesClient);
            _controlsCreateduploadProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Six editors are built in order. The attached-properties table sits between the add-properties
    * checkbox and the hide-in-portal checkbox.
    */
   protected final void initSubsuploadProperties(final Composite parent)

   {
      initEnabled(parent);
      initDefaultName(parent);
      initUserEditable(parent);
      initAddProperties(parent);
      initAttachedProperties(parent);
      initHideInPortal(parent);
   }

   /**
    * Lazily creates the title-area composite for the upload section.
    */
   public Composite getuploadPropertiesTextClient()
   {
      if (_uploadProperties.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_uploadProperties);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _uploadProperties.setTextClient(client);
      }
      return (Composite) _uploadProperties.getTextClient();
   }


   public TWSection getuploadProperties()
   {
      return _uploadProperties;
   }

   public Composite getuploadPropertiesClient()
   {
      return _uploadPropertiesClient;
   }

   /**
    * Checkbox bound to the enabled property of uploadProperties. Its label comes from a shared
    * message key, not a tab-specific one.
    */
   protected Control initEnabled(Composite parent)
   {
      _enabled = new CheckBoxPropertyEditor();
      _enabled.setAdapter(adapter);
      _enabled.createControl(parent, twtoolkit, getEnabledSettings());
      _enabled.setName("enabled");
      _enabled.setPropertyName("enabled");
      propertyEditors.put("enabled", _enabled);

      _enabled.addPropertyChangeListener(redispatcher);
      _enabled.addPropertyEditorEventListener(redispatcher);
      _enabled.addPropertyEditorEventListener(resizeListener);
      _enabled.propertyEditorInitialized();

      _enabled.setReadOnly(readOnly);

      // Without upload data the editor stays unbound until set_uploadProperties runs.
      if (uploadProperties != null)
      {
         _enabled.setEnabled(_uploadPropertiesEnabled);
         _enabled.setData(this.uploadProperties);
      }
      return _enabled.getControl();
   }

   protected Map getEnabledSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "enabled");
      settings.put("propertyName", "enabled");
      settings.put("display", Messages.mockups_enabled);
      return settings;
   }
   public TWPropertyEditor getEnabled()
   {
      if (_enabled == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _enabled;
   }

   /**
    * Bound to defaultName on uploadProperties and wired in the same sequence as the other upload
    * editors.
    */
   protected Control initDefaultName(Composite parent)
   {
      _defaultName = new PointyHashPropertyEditor();
      _defaultName.setAdapter(adapter);
      _defaultName.createControl(parent, twtoolkit, getDefaultNameSettings());
      _defaultName.setName("defaultName");
      _defaultName.setPropertyName("defaultName");
      propertyEditors.put("defaultName", _defaultName);

      _defaultName.addPropertyChangeListener(redispatcher);
      _defaultName.addPropertyEditorEventListener(redispatcher);
      _defaultName.addPropertyEditorEventListener(resizeListener);
      _defaultName.propertyEditorInitialized();

      _defaultName.setReadOnly(readOnly);

      if (uploadProperties != null)
      {
         _defaultName.setEnabled(_uploadPropertiesEnabled);
         _defaultName.setData(this.uploadProperties);
      }
      return _defaultName.getControl();
   }

   protected Map getDefaultNameSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "defaultName");
      settings.put("propertyName", "defaultName");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_defaultName);
      return settings;
   }
   public TWPropertyEditor getDefaultName()
   {
      if (_defaultName == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _defaultName;
   }

   /**
    * Checkbox bound to userEditable. It follows the same create, register, wire, read-only, data
    * order.
    */
   protected Control initUserEditable(Composite parent)
   {
      _userEditable = new CheckBoxPropertyEditor();
      _userEditable.setAdapter(adapter);
      _userEditable.createControl(parent, twtoolkit, getUserEditableSettings());
      _userEditable.setName("userEditable");
      _userEditable.setPropertyName("userEditable");
      propertyEditors.put("userEditable", _userEditable);

      _userEditable.addPropertyChangeListener(redispatcher);
      _userEditable.addPropertyEditorEventListener(redispatcher);
      _userEditable.addPropertyEditorEventListener(resizeListener);
      _userEditable.propertyEditorInitialized();

      _userEditable.setReadOnly(readOnly);

      if (uploadProperties != null)
      {
         _userEditable.setEnabled(_uploadPropertiesEnabled);
         _userEditable.setData(this.uploadProperties);
      }
      return _userEditable.getControl();
   }

   protected Map getUserEditableSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "userEditable");
      settings.put("propertyName", "userEditable");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_userEditable);
      return settings;
   }
   public TWPropertyEditor getUserEditable()
   {
      if (_userEditable == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _userEditable;
   }

   /**
    * Checkbox bound to addProperties on the upload data.
    */
   protected Control initAddProperties(Composite parent)
   {
      _addProperties = new CheckBoxPropertyEditor();
      _addProperties.setAdapter(adapter);
      _addProperties.createControl(parent, twtoolkit, getAddPropertiesSettings());
      _addProperties.setName("addProperties");
      _addProperties.setPropertyName("addProperties");
      propertyEditors.put("addProperties", _addProperties);

      _addProperties.addPropertyChangeListener(redispatcher);
      _addProperties.addPropertyEditorEventListener(redispatcher);
      _addProperties.addPropertyEditorEventListener(resizeListener);
      _addProperties.propertyEditorInitialized();

      _addProperties.setReadOnly(readOnly);

      if (uploadProperties != null)
      {
         _addProperties.setEnabled(_uploadPropertiesEnabled);
         _addProperties.setData(this.uploadProperties);
      }
      return _addProperties.getControl();
   }

   protected Map getAddPropertiesSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "addProperties");
      settings.put("propertyName", "addProperties");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_addProperties);
      return settings;
   }
   public TWPropertyEditor getAddProperties()
   {
      if (_addProperties == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _addProperties;
   }

   /**
    * Table for the attached properties, using the same table model type as the local matching
    * table. No data is applied here.
    */
   protected Control initAttachedProperties(Composite parent)
   {
      _attachedProperties = new JavaScriptTableEditor();
      _attachedProperties.setAdapter(adapter);
      _attachedProperties.createControl(parent, twtoolkit, getAttachedPropertiesSettings());
      _attachedProperties.setName("attachedProperties");
      propertyEditors.put("attachedProperties", _attachedProperties);

      _attachedProperties.addPropertyChangeListener(redispatcher);
      _attachedProperties.addPropertyEditorEventListener(redispatcher);
      _attachedProperties.addPropertyEditorEventListener(resizeListener);
      _attachedProperties.propertyEditorInitialized();

      _attachedProperties.setReadOnly(readOnly);

      return _attachedProperties.getControl();
   }

   /**
    * A new model instance on each call. Add and remove buttons are enabled and the table can grow
    * vertically.
    */
   protected Map getAttachedPropertiesSettings()
   {
      Map settings = new HashMap();
      settings.put("fillVertical", "true");
      settings.put("name", "attachedProperties");
      settings.put("display", "");
      settings.put("tableModel", new DocumentAttachmentPropertiesTableModel());
      settings.put("linesVisible", "true");
      settings.put("addButton", "true");
      settings.put("removeButton", "true");
      return settings;
   }
   public TWPropertyEditor getAttachedProperties()
   {
      if (_attachedProperties == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _attachedProperties;
   }

   /**
    * Last upload editor, bound to hideInPortal. It is created after the table, so it appears below
    * it in the section grid.
    */
   protected Control initHideInPortal(Composite parent)
   {
      _hideInPortal = new CheckBoxPropertyEditor();
      _hideInPortal.setAdapter(adapter);
      _hideInPortal.createControl(parent, twtoolkit, getHideInPortalSettings());
      _hideInPortal.setName("hideInPortal");
      _hideInPortal.setPropertyName("hideInPortal");
      propertyEditors.put("hideInPortal", _hideInPortal);

      _hideInPortal.addPropertyChangeListener(redispatcher);
      _hideInPortal.addPropertyEditorEventListener(redispatcher);
      _hideInPortal.addPropertyEditorEventListener(resizeListener);
      _hideInPortal.propertyEditorInitialized();

      _hideInPortal.setReadOnly(readOnly);

      if (uploadProperties != null)
      {
         _hideInPortal.setEnabled(_uploadPropertiesEnabled);
         _hideInPortal.setData(this.uploadProperties);
      }
      return _hideInPortal.getControl();
   }

   protected Map getHideInPortalSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "hideInPortal");
      settings.put("propertyName", "hideInPortal");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_hideinPortal);
      return settings;
   }
   public TWPropertyEditor getHideInPortal()
   {
      if (_hideInPortal == null)
      {
         checkControlsCreatedUploadProperties(false);
      }
      return _hideInPortal;
   }
   /**
    * Same three-column compact layout as the other section clients.
    */
   public GridLayout createremoteAdvancedPropertiesClientGridLayout(Composite sectionClient)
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
    * A single-row section that the grid places in column 0, row 2, below the display section.
    */
   protected Control initRemoteAdvancedProperties(Composite parent)
   {
      this._remoteAdvancedProperties = twtoolkit.createTWSection(parent, Section.TITLE_BAR | Section.TWISTIE | Section.EXPANDED);
      this._remoteAdvancedProperties.setText(Messages.DocumentAttachmentPresentationTab_remoteAdvanced);
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      this._remoteAdvancedProperties.setLayoutData(gd);
      this._remoteAdvancedProperties.addExpansionListener(new ExpansionAdapter()
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            updatePresentationTabUI();
         }
      });
      this._remoteAdvancedPropertiesClient = twtoolkit.createComposite(_remoteAdvancedProperties);
      this._remoteAdvancedProperties.setClient(_remoteAdvancedPropertiesClient);
      this._remoteAdvancedPropertiesClient.setLayout(createremoteAdvancedPropertiesClientGridLayout(_remoteAdvancedPropertiesClient));

      return _remoteAdvancedProperties;
   }

   /**
    * Build-once check for the advanced section. Only getMaxResultSize forces it.
    */
   protected boolean checkControlsCreatedRemoteAdvancedProperties(boolean onlyIfVisible)
   {
      if (!_controlsCreatedremoteAdvancedProperties)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
            initSubsremoteAdvancedProperties(_remoteAdvancedPropertiesClient);
            _controlsCreatedremoteAdvancedProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }

   /**
    * Holds only the max result size editor.
    */
   protected final void initSubsremoteAdvancedProperties(final Composite parent)

   {
      initMaxResultSize(parent);
   }

   /**
    * Lazily creates the title-area composite for the advanced section.
    */
   public Composite getremoteAdvancedPropertiesTextClient()
   {
      if (_remoteAdvancedProperties.getTextClient() == null)
      {
         Composite client = twtoolkit.createComposite(_remoteAdvancedProperties);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);
         _remoteAdvancedProperties.setTextClient(client);
      }
      return (Composite) _remoteAdvancedProperties.getTextClient();
   }


   public TWSection getremoteAdvancedProperties()
   {
      return _remoteAdvancedProperties;
   }

   public Composite getremoteAdvancedPropertiesClient()
   {
      return _remoteAdvancedPropertiesClient;
   }

   /**
    * An integer editor placed in the advanced section but bound to remoteDisplayProperties. It
    * therefore follows set_remoteDisplayProperties and updateAll_remoteDisplayProperties.
    */
   protected Control initMaxResultSize(Composite parent)
   {
      _maxResultSize = new SimpleIntegerPropertyEditor();
      _maxResultSize.setAdapter(adapter);
      _maxResultSize.createControl(parent, twtoolkit, getMaxResultSizeSettings());
      _maxResultSize.setName("maxResultSize");
      _maxResultSize.setPropertyName("maxResultSize");
      propertyEditors.put("maxResultSize", _maxResultSize);

      _maxResultSize.addPropertyChangeListener(redispatcher);
      _maxResultSize.addPropertyEditorEventListener(redispatcher);
      _maxResultSize.addPropertyEditorEventListener(resizeListener);
      _maxResultSize.propertyEditorInitialized();

      _maxResultSize.setReadOnly(readOnly);

      // Uses the remote display flag, since no separate advanced data object exists.
      if (remoteDisplayProperties != null)
      {
         _maxResultSize.setEnabled(_remoteDisplayPropertiesEnabled);
         _maxResultSize.setData(this.remoteDisplayProperties);
      }
      return _maxResultSize.getControl();
   }

   protected Map getMaxResultSizeSettings()
   {
      Map settings = new HashMap();
      settings.put("name", "maxResultSize");
      settings.put("propertyName", "maxResultSize");
      settings.put("display", Messages.DocumentAttachmentPresentationTab_maxResultSize);
      return settings;
   }
   /**
    * A null field triggers a forced build of the advanced section. The result is null only when
    * the tab has not been initialized.
    */
   public TWPropertyEditor getMaxResultSize()
   {
      if (_maxResultSize == null)
      {
         checkControlsCreatedRemoteAdvancedProperties(false);
      }
      return _maxResultSize;
   }
}
