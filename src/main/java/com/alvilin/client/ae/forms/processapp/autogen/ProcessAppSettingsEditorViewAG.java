/*
 * Builds a scrollable SWT form page with a common section and a defaults section that hold five
 * property editors, all bound to one ProjectDefaults model object. createControl drives setup: it
 * runs createControlBody and the pre-init hook, then initPage, which creates both sections and
 * then fills them with editors through the checkControlsCreated methods, then the post-init hook,
 * the activity hooks and a first layout pass. Each editor is registered in a shared name-to-editor
 * map, gets the redispatcher and resize listeners, and picks up the cached read-only flag, enabled
 * flag and model when it is created. Later calls to setReadOnly, set_projectDefaults and
 * updateAll_projectDefaults fan that state out to the editors that already exist. Disposing the
 * root control runs cleanup, which detaches listeners from the editors and the model.
 */
package com.alvilin.client.ae.forms.processapp.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.managedasset.wizard.CreateNewManagedAssetWizardInitializer;
import com.alvilin.client.ae.library.model.qry.filter.DesignAssetExtensionFilter;
import com.alvilin.client.ae.library.model.qry.filter.WebAssetExtensionFilter;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.ControlFacade;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.DocumentationPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ProjectAcronymPropertyEditor;
import com.alvilin.client.persistence.ProjectDefaults;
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
import org.eclipse.ui.forms.widgets.Section;

/**
 * Abstract base for the settings view; it registers itself with the model for structure and
 * property changes and reacts to workbench activity changes by relaying the page out.
 */
@SuppressWarnings({"unused"})
public abstract class ProcessAppSettingsEditorViewAG extends TWAbstractEditorView 
                                 implements TWModelObjectStructureChangeListener, IActivityListener {

   
   private static final Logger log = Logger.getLogger( ProcessAppSettingsEditorViewAG.class );

   // Keys into propertyEditors; each value equals the name that the matching init method passes to
   // setName.
   protected static final String EDITOR_NAME = "name"; 
   protected static final String EDITOR_SHORTNAME = "shortName"; 
   protected static final String EDITOR_DESCRIPTION = "description"; 
   protected static final String EDITOR_DEFAULTXSLREF = "defaultXslRef"; 
   protected static final String EDITOR_DEFAULTCSSREF = "defaultCssRef"; 

   // Every widget and section is created through this toolkit, so it must be set before
   // createControl runs.
   private TWToolkit twtoolkit = null;
   // Holds the scrolled page that initPage returns; it is null before createControl and again
   // after cleanup, and activityChanged and resizeListener test it before touching widgets.
   private Control rootControl;
   // Filled only by the init methods as each editor is built; setReadOnly and cleanup iterate just
   // these entries.
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   // Passed to each editor when it is created, so setAdapter only affects editors built after the
   // call.
   private IAdaptable adapter;



                                    	// The model edited by every editor; change it through
                                    	// set_projectDefaults so listener registration on the old
                                    	// and new model stays paired.
                                    	protected ProjectDefaults projectDefaults;	
                                    	// Cached so that editors created later start with the same
                                    	// enabled state; the init methods apply it only when a
                                    	// model is present.
                                    	protected boolean _projectDefaultsEnabled =  true;
 	
   // With this constructor the adapter stays null until setAdapter is called, and editors built
   // before that receive null.
   public ProcessAppSettingsEditorViewAG( TWToolkit twtoolkit ) {
      this.twtoolkit = twtoolkit;
   }

   public ProcessAppSettingsEditorViewAG( TWToolkit twtoolkit, IAdaptable adapter ) {
      
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }
   public void setAdapter( IAdaptable adapter ) {
      this.adapter = adapter;
   }

   // Events that arrive before createControl are ignored; once the page is disposed, the view
   // unhooks itself instead of touching dead widgets.
   public void activityChanged( ActivityEvent activityEvent ) {
      if (rootControl == null)
         return;
      if (rootControl.isDisposed()) {
         log.warn( "Still listening for activities but the view is disposed! Deactivating now.." );
         deactivateActivityListeners();
         return;
      }

      boolean change = false;
  
      updateActivity();
      updatePageUI();
   }

   protected void activateActivityListeners() {
      // do any activity listener activation tasks here
   }

   protected void deactivateActivityListeners() {
      // do any activity listener deactivation tasks here
   }

   protected void updateActivity() {
      // do any updating at time of activity change here
   }

   // Relays out the root's parent, limited to the resized editor's control, so the page reflows
   // when one editor grows or shrinks; cleanup removes it from every registered editor.
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
      @Override
      public void propertyEditorResized( PropertyEditorEvent event ) {
         if (rootControl != null) {
            rootControl.getParent().layout( new Control[] {
                                              event.getEditor().getControl()
                  } );
         }
      }
   };
   // Cached so each init method can apply it to an editor created after setReadOnly was called.
   private boolean readOnly;

   // Delegates to updatePageUI, which dereferences _Page, so this needs initPage to have run
   // first.
   public void updateUI() {
         updatePageUI();
   }

   public void preInitGUI( Composite parent ) {
      // do init GUI operations here before components have call
      // to init...()
   }

   public void postInitGUI( Composite parent ) {
      // do init GUI operations here after components have call
      // to init...()
   }

   public Control getControl() {
      return rootControl;
   }

   // Disposing the root fires the dispose listener added in createControl, which runs cleanup.
   public void dispose() {
      if (rootControl != null)
         rootControl.dispose();
   }

   // Created lazily by addCustomFacade; setReadOnly is the only method here that reads it.
   private List<ControlFacade> customFacades = null;




// ***************************************************************************
   private ScrolledComposite _Page;
   // _PageContent is set as the content of the scrolled _Page, and updatePageUI sizes _Page from
   // it.
   private Composite _PageContent;
// ***************************************************************************
// * Common Section Fields
// ***************************************************************************
   private TWSection _CommonSection;
   private Composite _CommonSectionClient;
   private Composite _CommonSectionHeader;
   // Set once the common editors are built, so checkControlsCreatedCommonSection never builds them
   // twice.
   private boolean _controlsCreatedCommonSection;
   private TWPropertyEditor _name;
   private TWPropertyEditor _shortName;
   private TWPropertyEditor _description;
// ***************************************************************************
// * Defaults Section Fields
// ***************************************************************************
   private TWSection _DefaultsSection;
   private Composite _DefaultsSectionClient;
   private Composite _DefaultsSectionHeader;
   private boolean _controlsCreatedDefaultsSection;
   private TWPropertyEditor _defaultXslRef;
   private TWPropertyEditor _defaultCssRef;

   // Stores the flag first so editors created later inherit it, then applies it to existing
   // editors and custom facades.
   public void setReadOnly( boolean readOnly ) {
      this.readOnly = readOnly;
         for (TWPropertyEditor e : propertyEditors.values()) {
             e.setReadOnly( readOnly );
         }
         if (customFacades != null) {
            for (ControlFacade facade : customFacades) {
               facade.setReadOnly( readOnly );
            }         
         }
   }
   // A facade added here does not receive the current read-only state until the next setReadOnly
   // call.
   public void addCustomFacade( ControlFacade facade ) {
      if (customFacades==null)
         customFacades = CollectionsFactory.newArrayList();
      customFacades.add( facade );
   }

   // Clearing rootControl first makes activityChanged and resizeListener return early from here
   // on; editors stay in the map and keep their field references, but their data is cleared and
   // the model no longer notifies this view.
   public void cleanup() {
         deactivateActivityListeners();

         rootControl= null;
         for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
            TWPropertyEditor e = (TWPropertyEditor) it.next();            
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
         }
         if( projectDefaults != null) {
            projectDefaults.removeStructureChangeListener( this );
            projectDefaults.removePropertyChangeListener(this);
         }


         projectDefaults = null;

   }

   // Looks in the local map first and falls back to TWViewUtils only for names not registered
   // here.
   public TWPropertyEditor getPropertyEditor(String name) {
      TWPropertyEditor editor = propertyEditors.get( name );      
      if (editor == null) {
         editor = TWViewUtils.getPropertyEditor( this, name );
      }
      return editor;
   }

   // True once the matching init method has put the editor into the map.
   protected boolean isPropertyEditorCreated(String name) {
      return propertyEditors.containsKey( name );
   } 


   // createControlBody may return a different parent, and the hooks and initPage all use that
   // returned parent; rootControl is assigned before the activity steps because activityChanged
   // returns early while it is null, and updateUI runs after the editors exist so the first size
   // computation includes them.
   public void createControl( Composite parent ) {
      parent = createControlBody( parent, twtoolkit );
      preInitGUI( parent );

      rootControl = initPage( parent );

      postInitGUI( parent );

      activateActivityListeners();
      updateActivity();      
      updateUI();
      rootControl.addDisposeListener( new DisposeListener() {
         public void widgetDisposed(DisposeEvent e) {
            cleanup();
         }
      } );
   }

         // Structure changes on the model are only logged; the editors are not refreshed here.
         public void objectAdded( TWModelObjectStructureChangeEvent evt ) {
         if (log.isDebugEnabled())
            log.debug( "objectAdded("+evt+")" );
         } 
         public void objectRemoved( TWModelObjectStructureChangeEvent evt ) {
         if (log.isDebugEnabled())
            log.debug( "objectRemoved("+evt+")" );
         } 
   
   // Unregisters from the old model before replacing it so the old one stops notifying this view,
   // then registers with the new one and pushes it into every editor already built; a null
   // argument is pushed as null data too, and editors built later pick the model up in their init
   // method.
   @UIThread
         protected void set_projectDefaults(ProjectDefaults projectDefaults) {
         if (log.isDebugEnabled())
            log.debug( "set_projectDefaults("+projectDefaults+")" );
			if( this.projectDefaults != null) {
				this.projectDefaults.removeStructureChangeListener( this );
				this.projectDefaults.removePropertyChangeListener(this);
			}

			this.projectDefaults = projectDefaults;	

			if( this.projectDefaults != null) {
				this.projectDefaults.addStructureChangeListener( this );
				this.projectDefaults.addPropertyChangeListener(this);
			}
			
			if (this.projectDefaults == null) {
			}
			
                        if( _name != null) {
				_name.setData( projectDefaults );
			}

                        if( _shortName != null) {
				_shortName.setData( projectDefaults );
			}

                        if( _description != null) {
				_description.setData( projectDefaults );
			}

                        if( _defaultXslRef != null) {
				_defaultXslRef.setData( projectDefaults );
			}

                        if( _defaultCssRef != null) {
				_defaultCssRef.setData( projectDefaults );
			}


   }
   // Stores the flag for editors built later, then enables or disables each existing editor.
   public void updateAll_projectDefaults( boolean enabled ) {
   _projectDefaultsEnabled = enabled;
   if (_name != null)
      _name.setEnabled(enabled);   
   if (_shortName != null)
      _shortName.setEnabled(enabled);   
   if (_description != null)
      _description.setEnabled(enabled);   
   if (_defaultXslRef != null)
      _defaultXslRef.setEnabled(enabled);   
   if (_defaultCssRef != null)
      _defaultCssRef.setEnabled(enabled);   


   }
   // The page grid has two equal-width columns and each section spans one, so the common section
   // sits in the left column and the defaults section in the right, in creation order.
   protected ScrolledComposite initPage(Composite parent) {
        _Page =twtoolkit.createScrolledComposite( parent );
        _PageContent =twtoolkit.createComposite( _Page );
        GridLayout gridLayout = new GridLayout(2, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        
        _Page.setContent(_PageContent);
        initSubsPage(_PageContent);
        prepareForDisplayPage();
      
      return _Page;
   }
   // Builds the editors of both sections right away, as part of initPage.
   protected void prepareForDisplayPage() {
               checkControlsCreatedCommonSection(true);
               checkControlsCreatedDefaultsSection(true);
   }
   
   // Sets the scrolled page's minimum size to the content's preferred size, so scroll bars appear
   // when the view is smaller than that, then lays the content out again.
   public void updatePageUI() {
      _Page.setMinSize( _PageContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
      _PageContent.layout();
   }

   protected final void initSubsPage(Composite parent)
   {
      initCommonSection(parent);
      initDefaultsSection(parent);
   }
   
   public ScrolledComposite getPage() {
      return _Page;
   }

   
    // Three columns of unequal width, with no margins and 3-pixel spacing in both directions.
    public GridLayout createCommonSectionClientGridLayout( Composite sectionClient )
   {
   int columns = 3;

   GridLayout gl = new GridLayout( columns, false );
   gl.marginHeight = 0;
   gl.marginWidth = 0;
   gl.horizontalSpacing=3;
   gl.verticalSpacing=3;

   return gl;
   }

   // The section starts expanded, and its GridData grabs vertical space only while expanded: the
   // listener flips grabExcessVerticalSpace on each toggle, so a collapsed section does not keep
   // empty height. The client composite is left empty here; editors are added later.
   protected Control initCommonSection(Composite parent)
   {      
      _CommonSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
      _CommonSection.setText(Messages.ProcessAppSettingsEditor_commonSection);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
      _CommonSection.setLayoutData(gd);
      _CommonSection.addExpansionListener( new ExpansionAdapter() 
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            gd.grabExcessVerticalSpace = e.getState();
            _CommonSection.setLayoutData(gd);
            updatePageUI();
         }
      });  

      _CommonSectionClient = twtoolkit.createComposite( _CommonSection );
      _CommonSection.setClient( _CommonSectionClient );
      _CommonSectionClient.setLayout( createCommonSectionClientGridLayout( _CommonSectionClient ) );

      return _CommonSection;
   }
   
   // Because visible is fixed to true, the first call builds the editors whatever the argument; it
   // returns true only on that call and false on every later one.
   protected boolean checkControlsCreatedCommonSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedCommonSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
         initSubsCommonSection( _CommonSectionClient );
         _controlsCreatedCommonSection = true;
         updatePageUI();

         return true;
         }
      }
      
   return false;
      }

   protected final void initSubsCommonSection(Composite parent)
   {
      initName(parent);
      initShortName(parent);
      initDescription(parent);
   }

   // Creates the header text client lazily with a zero-margin FillLayout; later calls return the
   // same composite.
   public Composite getCommonSectionTextClient()
   {
      if (_CommonSection.getTextClient() == null)
         {
            Composite client = twtoolkit.createComposite( _CommonSection );
            FillLayout fl = new FillLayout(); fl.marginHeight=0; fl.marginWidth=0; fl.spacing=0;
            client.setLayout(fl);
            _CommonSection.setTextClient( client );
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


// Steps run in a set order: create the control from the settings, set the names, register in the
// map, add listeners, signal initialization, then apply the cached read-only flag and, only if a
// model is present, the enabled flag and the model.
protected Control initName(Composite parent) {

      _name= new FreeTextPropertyEditor( );

   _name.setAdapter( adapter );
   _name.createControl( parent, twtoolkit, getNameSettings() );

   _name.setName("name");
		_name.setPropertyName("processAppName");
		
		propertyEditors.put( EDITOR_NAME, _name );


   // add listener to forward events outward
   _name.addPropertyChangeListener(redispatcher);
   _name.addPropertyEditorEventListener(redispatcher);
   _name.addPropertyEditorEventListener(resizeListener);

   // trigger lifecycle method after adding any listener
   _name.propertyEditorInitialized();
   
   _name.setReadOnly( readOnly );
   if( projectDefaults != null) {
      _name.setEnabled(_projectDefaultsEnabled);
      _name.setData( projectDefaults );
	}

      	return _name.getControl();
   
   }
// The name and propertyName entries repeat the values initName sets afterward; all limits are
// passed as strings, here canBeEmpty "false" and textLimit "64", with a required-text message from
// Messages.
protected Map getNameSettings() {

HashMap settings = new HashMap();

settings.put( "name", "name" );
		settings.put( "propertyName", "processAppName" );
		settings.put( "display", Messages.ProcessAppSettingsEditor_processAppName );
		settings.put( "canBeEmpty", "false" );
		settings.put( "textLimit", "64" );
		settings.put( "defaultRequiredText", Messages.ProcessAppSettingsEditor_processAppName_defaultRequiredText );

return settings;
}
  // If the editor does not exist yet, this builds the whole common section with onlyIfVisible
  // false before returning it.
  public TWPropertyEditor getName() {
   if (_name == null) {
      checkControlsCreatedCommonSection( false );         
   }   
   return _name;
}
// Same sequence as initName, with a ProjectAcronymPropertyEditor bound to processAppAcronym.
protected Control initShortName(Composite parent) {

      _shortName= new ProjectAcronymPropertyEditor( );

   _shortName.setAdapter( adapter );
   _shortName.createControl( parent, twtoolkit, getShortNameSettings() );

   _shortName.setName("shortName");
		_shortName.setPropertyName("processAppAcronym");
		
		propertyEditors.put( EDITOR_SHORTNAME, _shortName );


   // add listener to forward events outward
   _shortName.addPropertyChangeListener(redispatcher);
   _shortName.addPropertyEditorEventListener(redispatcher);
   _shortName.addPropertyEditorEventListener(resizeListener);

   // trigger lifecycle method after adding any listener
   _shortName.propertyEditorInitialized();
   
   _shortName.setReadOnly( readOnly );
   if( projectDefaults != null) {
      _shortName.setEnabled(_projectDefaultsEnabled);
      _shortName.setData( projectDefaults );
	}

      	return _shortName.getControl();
   
   }
// Unlike the name settings, there is no canBeEmpty entry; textLimit is "7" and a tooltip is added.
protected Map getShortNameSettings() {

HashMap settings = new HashMap();

settings.put( "name", "shortName" );
		settings.put( "propertyName", "processAppAcronym" );
		settings.put( "display", Messages.ProcessAppSettingsEditor_processAppAcronym );
		settings.put( "textLimit", "7" );
		settings.put( "tooltip", Messages.ProcessAppSettingsEditor_processAppAcronym_tooltip );

return settings;
}
  // Builds the common section on demand when the editor is still missing.
  public TWPropertyEditor getShortName() {
   if (_shortName == null) {
      checkControlsCreatedCommonSection( false );         
   }   
   return _shortName;
}
// Same sequence as initName, with a DocumentationPropertyEditor bound to processAppDescription.
protected Control initDescription(Composite parent) {

      _description= new DocumentationPropertyEditor( );

   _description.setAdapter( adapter );
   _description.createControl( parent, twtoolkit, getDescriptionSettings() );

   _description.setName("description");
		_description.setPropertyName("processAppDescription");
		
		propertyEditors.put( EDITOR_DESCRIPTION, _description );


   // add listener to forward events outward
   _description.addPropertyChangeListener(redispatcher);
   _description.addPropertyEditorEventListener(redispatcher);
   _description.addPropertyEditorEventListener(resizeListener);

   // trigger lifecycle method after adding any listener
   _description.propertyEditorInitialized();
   
   _description.setReadOnly( readOnly );
   if( projectDefaults != null) {
      _description.setEnabled(_projectDefaultsEnabled);
      _description.setData( projectDefaults );
	}

      	return _description.getControl();
   
   }
// fillVertical is set only on this editor among the five in this view.
protected Map getDescriptionSettings() {

HashMap settings = new HashMap();

settings.put( "fillVertical", "true" );
		settings.put( "name", "description" );
		settings.put( "propertyName", "processAppDescription" );
		settings.put( "display", Messages.ProcessAppSettingsEditor_processAppDescription );

return settings;
}
  // Builds the common section on demand when the editor is still missing.
  public TWPropertyEditor getDescription() {
   if (_description == null) {
      checkControlsCreatedCommonSection( false );         
   }   
   return _description;
}





    // Same three-column, zero-margin, 3-pixel-spacing grid as the common section.
    public GridLayout createDefaultsSectionClientGridLayout( Composite sectionClient )
   {
   int columns = 3;

   GridLayout gl = new GridLayout( columns, false );
   gl.marginHeight = 0;
   gl.marginWidth = 0;
   gl.horizontalSpacing=3;
   gl.verticalSpacing=3;

   return gl;
   }

   // Unlike the common section, this one never grabs vertical space, and its expansion listener
   // only relays the page out.
   protected Control initDefaultsSection(Composite parent)
   {      
      _DefaultsSection = twtoolkit.createTWSection(parent, Section.TWISTIE | Section.EXPANDED | Section.TITLE_BAR);
      _DefaultsSection.setText(Messages.ProcessAppSettingsEditor_defaultsSection);
      final GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _DefaultsSection.setLayoutData(gd);
      _DefaultsSection.addExpansionListener( new ExpansionAdapter() 
      {
         public void expansionStateChanged(ExpansionEvent e)
         {
            
            updatePageUI();
         }
      });  

      _DefaultsSectionClient = twtoolkit.createComposite( _DefaultsSection );
      _DefaultsSection.setClient( _DefaultsSectionClient );
      _DefaultsSectionClient.setLayout( createDefaultsSectionClientGridLayout( _DefaultsSectionClient ) );

      return _DefaultsSection;
   }
   
   // Same one-shot logic as checkControlsCreatedCommonSection: the first call builds the defaults
   // editors and returns true, and later calls return false.
   protected boolean checkControlsCreatedDefaultsSection(boolean onlyIfVisible)
   {
      if (!_controlsCreatedDefaultsSection)
      {
         boolean visible = true;
         if (!onlyIfVisible || visible)
         {
         initSubsDefaultsSection( _DefaultsSectionClient );
         _controlsCreatedDefaultsSection = true;
         updatePageUI();

         return true;
         }
      }
      
   return false;
      }

   protected final void initSubsDefaultsSection(Composite parent)
   {
      initDefaultXslRef(parent);
      initDefaultCssRef(parent);
   }

   // Lazily creates the header text client for the defaults section; repeated calls return the
   // same composite.
   public Composite getDefaultsSectionTextClient()
   {
      if (_DefaultsSection.getTextClient() == null)
         {
            Composite client = twtoolkit.createComposite( _DefaultsSection );
            FillLayout fl = new FillLayout(); fl.marginHeight=0; fl.marginWidth=0; fl.spacing=0;
            client.setLayout(fl);
            _DefaultsSection.setTextClient( client );
         }
      return (Composite) _DefaultsSection.getTextClient();
   }

   public TWSection getDefaultsSection()
   {
      return _DefaultsSection;
   }



   public Composite getDefaultsSectionClient()
   {
      return _DefaultsSectionClient;
   }


// Same sequence as initName, with a LibraryElementSelectorEditor bound to defaultXslRef.
protected Control initDefaultXslRef(Composite parent) {

      _defaultXslRef= new LibraryElementSelectorEditor( );

   _defaultXslRef.setAdapter( adapter );
   _defaultXslRef.createControl( parent, twtoolkit, getDefaultXslRefSettings() );

   _defaultXslRef.setName("defaultXslRef");
		_defaultXslRef.setPropertyName("defaultXslRef");
		
		propertyEditors.put( EDITOR_DEFAULTXSLREF, _defaultXslRef );


   // add listener to forward events outward
   _defaultXslRef.addPropertyChangeListener(redispatcher);
   _defaultXslRef.addPropertyEditorEventListener(redispatcher);
   _defaultXslRef.addPropertyEditorEventListener(resizeListener);

   // trigger lifecycle method after adding any listener
   _defaultXslRef.propertyEditorInitialized();
   
   _defaultXslRef.setReadOnly( readOnly );
   if( projectDefaults != null) {
      _defaultXslRef.setEnabled(_projectDefaultsEnabled);
      _defaultXslRef.setData( projectDefaults );
	}

      	return _defaultXslRef.getControl();
   
   }
// Both library selectors use libraryType "ManagedAsset", showDetach and a new wizard initializer;
// this one differs from the CSS selector in wizard id, DesignAssetExtensionFilter, detached system
// item and the "xsl" extension.
protected Map getDefaultXslRefSettings() {

HashMap settings = new HashMap();

settings.put( "name", "defaultXslRef" );
		settings.put( "propertyName", "defaultXslRef" );
		settings.put( "display", Messages.ProcessAppSettingsEditor_defaultXslRef );
		settings.put( "libraryType", "ManagedAsset" );
		settings.put( "showDetach", "true" );
		settings.put( "creationWizardId", "com.alvilin.client.ae.wizards.managedasset.CreateNewDesignAssetWizard" );
		settings.put( "wizardInitializer", new CreateNewManagedAssetWizardInitializer() );
		settings.put( "additionalFilter", new DesignAssetExtensionFilter() );
		settings.put( "detachedSystemItem", "CoachDesigner.xsl" );
		settings.put( "extensions", "xsl" );

return settings;
}
  // Builds the defaults section on demand when the editor is still missing.
  public TWPropertyEditor getDefaultXslRef() {
   if (_defaultXslRef == null) {
      checkControlsCreatedDefaultsSection( false );         
   }   
   return _defaultXslRef;
}
// Same sequence as initDefaultXslRef, bound to defaultCssRef.
protected Control initDefaultCssRef(Composite parent) {

      _defaultCssRef= new LibraryElementSelectorEditor( );

   _defaultCssRef.setAdapter( adapter );
   _defaultCssRef.createControl( parent, twtoolkit, getDefaultCssRefSettings() );

   _defaultCssRef.setName("defaultCssRef");
		_defaultCssRef.setPropertyName("defaultCssRef");
		
		propertyEditors.put( EDITOR_DEFAULTCSSREF, _defaultCssRef );


   // add listener to forward events outward
   _defaultCssRef.addPropertyChangeListener(redispatcher);
   _defaultCssRef.addPropertyEditorEventListener(redispatcher);
   _defaultCssRef.addPropertyEditorEventListener(resizeListener);

   // trigger lifecycle method after adding any listener
   _defaultCssRef.propertyEditorInitialized();
   
   _defaultCssRef.setReadOnly( readOnly );
   if( projectDefaults != null) {
      _defaultCssRef.setEnabled(_projectDefaultsEnabled);
      _defaultCssRef.setData( projectDefaults );
	}

      	return _defaultCssRef.getControl();
   
   }
// Mirrors getDefaultXslRefSettings, but uses the web-asset wizard id, WebAssetExtensionFilter, its
// own detached system item and the "css" extension.
protected Map getDefaultCssRefSettings() {

HashMap settings = new HashMap();

settings.put( "name", "defaultCssRef" );
		settings.put( "propertyName", "defaultCssRef" );
		settings.put( "display", Messages.ProcessAppSettingsEditor_defaultCssRef );
		settings.put( "libraryType", "ManagedAsset" );
		settings.put( "showDetach", "true" );
		settings.put( "creationWizardId", "com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard" );
		settings.put( "wizardInitializer", new CreateNewManagedAssetWizardInitializer() );
		settings.put( "additionalFilter", new WebAssetExtensionFilter() );
		settings.put( "detachedSystemItem", "coach_designer.css" );
		settings.put( "extensions", "css" );

return settings;
}
  // Builds the defaults section on demand when the editor is still missing.
  public TWPropertyEditor getDefaultCssRef() {
   if (_defaultCssRef == null) {
      checkControlsCreatedDefaultsSection( false );         
   }   
   return _defaultCssRef;
}

}
