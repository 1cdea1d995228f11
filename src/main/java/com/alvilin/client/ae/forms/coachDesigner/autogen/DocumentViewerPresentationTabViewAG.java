/*
 * Builds an SWT property tab for document viewer settings: four collapsible sections, each holding
 * property editors bound to one model object. createControl drives construction by wrapping the
 * parent, building a scrolled two-column content area, adding the four sections, and then creating
 * every section's editors through the checkControlsCreated methods. Model objects arrive through
 * the set_ methods, which push them into editors that already exist. The init methods bind an
 * editor to its model when it is created, if the model was set first, so either order works. Every
 * editor goes into one name-keyed map, which setReadOnly, getPropertyEditor and cleanup all use,
 * and disposing the root control runs cleanup to detach listeners and clear editor data.
 */
package com.alvilin.client.ae.forms.coachDesigner.autogen;

import com.gartaro.annotation.UIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.coachDesigner.propertyeditors.JavaScriptTableEditor;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentFilterColumnsTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentAttachmentPropertiesTableModel;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.DocumentViewerConnectionTypeComboContentProvider;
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
import com.alvilin.client.ae.widgets.propertyeditors.common.CheckBoxPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.PointyHashPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.RadioButtonPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.ConnectionProperties;
import com.alvilin.schema.coachdesigner.ConnectionTypeProperties;
import com.alvilin.schema.coachdesigner.DisplayProperties;
import com.alvilin.schema.coachdesigner.URLDisplayProperties;
import com.alvilin.schema.coachdesigner.ViewerRemoteDisplayProperties;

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
 * The get...Settings methods build raw Map instances and call put on them, which the compiler
 * reports as unchecked.
 */
@SuppressWarnings("unchecked")
public abstract class DocumentViewerPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {

   private static final Logger log = Logger.getLogger(DocumentViewerPresentationTabViewAG.class);
   /**
    * Keys under which editors are stored in propertyEditors. Each equals the string the matching
    * init method passes to setName and propertyEditors.put, so getPropertyEditor(EDITOR_URL)
    * returns the editor built by initUrl.
    */
   protected static final String EDITOR_CONNECTIONTYPE = "ConnectionType";
   protected static final String EDITOR_URL = "url";
   protected static final String EDITOR_REPOSITORYID = "repositoryID";
   protected static final String EDITOR_USERNAME = "username";
   protected static final String EDITOR_PASSWORDMODE = "passwordMode";
   protected static final String EDITOR_ASSOCIATEWITHPROCESSINSTANCE = "associateWithProcessInstance";
   protected static final String EDITOR_MATCHINGMODE = "matchingMode";
   protected static final String EDITOR_MATCHINGPROPERTIES = "matchingProperties";
   protected static final String EDITOR_ITEMCLASSNAME = "itemClassName";
   protected static final String EDITOR_REMOTEMATCHINGMODE = "remoteMatchingMode";
   protected static final String EDITOR_REMOTEMATCHINGPROPERTIES = "remoteMatchingProperties";
   /**
    * This key is "urlDisplay" even though the editor edits the url property of
    * URLDisplayProperties. The separate key keeps it from replacing the connection url editor,
    * stored under "url", in the map.
    */
   protected static final String EDITOR_URLDISPLAY = "urlDisplay";


   /**
    * Creates every composite, section and editor control in this tab; only the constructors set
    * it.
    */
   private TWToolkit twtoolkit = null;
   /**
    * The scrolled composite returned by initPresentationTab. It is null before createControl and
    * again after cleanup, and activityChanged and resizeListener both test for that.
    */
   private Control rootControl;
   /**
    * Holds every editor created so far, keyed by name. An entry appears only when an editor's init
    * method runs, so the map also records which editors exist.
    */
   private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
   /**
    * Each init method reads this once and passes it to its editor's setAdapter, so a later
    * setAdapter call does not reach editors already built.
    */
   private IAdaptable adapter;
         /**
          * Each model field below is paired with an enabled flag that defaults to true. The set_
          * method fills the model field, and the init methods read it again when they build
          * editors later.
          */
         protected ConnectionTypeProperties connectionTypeProperties;
         /**
          * Stored by updateAll_connectionTypeProperties. An editor built afterwards applies this
          * flag only when the model object is already set, because setEnabled sits inside the same
          * null test as setData.
          */
         protected boolean _connectionTypePropertiesEnabled = true;
         protected ConnectionProperties connectionProperties;
         protected boolean _connectionPropertiesEnabled = true;
         /**
          * Bound to the association checkbox and the matching-mode radio editor; the
          * matchingProperties table is never given this object.
          */
         protected DisplayProperties displayProperties;
         protected boolean _displayPropertiesEnabled = true;
         /**
          * Bound to itemClassName and remoteMatchingMode; the remoteMatchingProperties table is
          * never given this object.
          */
         protected ViewerRemoteDisplayProperties remoteDisplayProperties;
         protected boolean _remoteDisplayPropertiesEnabled = true;
         /**
          * Bound only to the urlDisplay editor, which edits its url property.
          */
         protected URLDisplayProperties urlDisplayProperties;
         protected boolean _urlDisplayPropertiesEnabled = true;


   /**
    * Without an adapter, editors receive a null adapter unless setAdapter is called before
    * createControl builds them.
    */
   public DocumentViewerPresentationTabViewAG(TWToolkit twtoolkit) {
      this.twtoolkit = twtoolkit;
      
   }

   public DocumentViewerPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter) {
      this.twtoolkit = twtoolkit;
      this.adapter = adapter;
   }

   /**
    * Affects only editors built after this call, since each init method hands the adapter to its
    * editor once.
    */
   public void setAdapter(IAdaptable adapter) {
      this.adapter = adapter;
   }

	
	/**
	 * Returns at once when the tab was never built or has been cleaned up, because rootControl is
	 * null then. If the root was disposed while this listener is still registered, it logs a
	 * warning and runs the deactivate hook instead of touching disposed widgets. Otherwise the
	 * subclass recomputes its state in updateActivity, and then the scroll size and layout are
	 * refreshed.
	 */
	public void activityChanged(ActivityEvent activityEvent) {			
		if (rootControl == null) {
			return;
		}
		
		// Guards against an event arriving after disposal when cleanup has not run.
		if (rootControl.isDisposed()) {
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();
			return;
		}		
		boolean change = false;
		updateActivity();
		updatePresentationTabUI();
	}

   /**
    * Empty here. createControl calls it once after the GUI is built. cleanup and activityChanged
    * call deactivateActivityListeners, so a subclass overriding one should override the other to
    * match.
    */
   protected void activateActivityListeners() {
   }

   protected void deactivateActivityListeners() {
   }
	
	/**
	 * Empty hook. createControl calls it before the first updateUI, and activityChanged calls it
	 * before each relayout, so a subclass can adjust editors before sizes are recomputed.
	 */
	protected void updateActivity() {         
	}

	
   /**
    * Registered on every editor. When an editor reports a resize, it lays out the root's parent
    * and passes the editor's control, so SWT lays out the chain of composites that contain that
    * control. The null test ignores events that arrive after cleanup, and cleanup also removes
    * this listener from each editor.
    */
   public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};   

   /**
    * Public relayout entry point; createControl calls it last, and it only delegates to
    * updatePresentationTabUI.
    */
   public void updateUI() {
      updatePresentationTabUI();
   }

   /**
    * Receives the composite returned by createControlBody before any section exists.
    */
   public void preInitGUI(Composite parent) {    
   }
   
   /**
    * Runs after all four sections and their editors are built, and before activity listeners are
    * activated.
    */
   public void postInitGUI(Composite parent) {    
   }   
   
   public Control getControl() {
      return rootControl;
   }

   /**
    * Disposing the root fires the dispose listener added in createControl, which runs cleanup.
    * Before createControl this does nothing.
    */
   public void dispose() {
      if (rootControl != null) {
         rootControl.dispose();
      }
   }
   
   /**
    * Extra controls registered through addCustomFacade. The list is created on the first add and
    * is used only to forward read-only changes.
    */
   private List<ControlFacade> customFacades = null;
   
   /**
    * Applied to each editor when it is created and, through setReadOnly, to editors that already
    * exist.
    */
   private boolean readOnly;
   /**
    * Scroll container for the whole tab; its content composite below holds the four sections in a
    * two-column grid.
    */
   private ScrolledComposite _PresentationTab;
   private Composite          _PresentationTabContent;
   /**
    * Section header and twistie. Its client composite receives the editors, and its header
    * composite is unused in this class.
    */
   private TWSection _displayDocuments;

   private Composite _displayDocumentsClient;
   private Composite _displayDocumentsHeader;
   /**
    * Set once this section's editors are built, so checkControlsCreatedDisplayDocuments builds
    * them at most once.
    */
   private boolean _controlsCreateddisplayDocuments;
   /**
    * Each editor field stays null until its section's editors are built. Getters such as
    * getConnectionType trigger that build when the field is still null.
    */
   private TWPropertyEditor _ConnectionType;
   private TWPropertyEditor _url;
   private TWPropertyEditor _repositoryID;
   private TWPropertyEditor _username;
   private TWPropertyEditor _passwordMode;
   private TWSection _displayProperties;

   private Composite _displayPropertiesClient;
   private Composite _displayPropertiesHeader;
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
   private TWSection _urlDisplayProperties;

   private Composite _urlDisplayPropertiesClient;
   private Composite _urlDisplayPropertiesHeader;
   private boolean _controlsCreatedurlDisplayProperties;
   private TWPropertyEditor _urlDisplay;

   
	/**
	 * Stores the flag first so editors created later pick it up in their init method. It then
	 * applies the flag to every editor already in propertyEditors and to each custom facade. A
	 * facade added after this call does not get the current flag until setReadOnly is called
	 * again.
	 */
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
		// changes the editor to read only if it is already created
		for (TWPropertyEditor e : propertyEditors.values()) {
			e.setReadOnly(readOnly);
		}
		if (customFacades != null) {
			for (ControlFacade facade : customFacades)
				facade.setReadOnly(readOnly);
		}
	}
	

   /**
    * Adds the facade without checking for duplicates, so a facade added twice receives each
    * setReadOnly call twice.
    */
   public void addCustomFacade(ControlFacade facade) {
      if (customFacades == null) {
         customFacades = CollectionsFactory.newArrayList();
      }
      customFacades.add(facade);
   }
   

   /**
    * Runs from the dispose listener. It deactivates activity listening and drops rootControl, so
    * activityChanged and resizeListener do nothing afterwards. It then detaches resizeListener
    * from every registered editor and clears its data. The editors stay in propertyEditors and in
    * their fields, so getters still return them.
    */
   public void cleanup() {
	   deactivateActivityListeners();
	   rootControl = null;
		for (Iterator it = propertyEditors.values().iterator(); it.hasNext();) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
   }
   
	/**
	 * Checks propertyEditors first and asks TWViewUtils only when the name is not registered, for
	 * example an editor not built yet or a name this class never uses. Unlike getConnectionType
	 * and the other typed getters, this lookup never triggers building a section's editors.
	 */
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}
	
	/**
	 * True only after the named editor's init method has run, because that is the only place
	 * entries are added.
	 */
	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}
	
   /**
    * The order is required. createControlBody may return a different composite, so every later
    * step uses the returned one. initPresentationTab must set rootControl and the scroll fields
    * before updateUI, because updatePresentationTabUI dereferences them. The dispose listener can
    * only be attached once rootControl exists.
    */
   public void createControl(Composite parent) {
	   parent = createControlBody(parent, twtoolkit);
      preInitGUI(parent);
      rootControl = initPresentationTab(parent);
      postInitGUI(parent);
      activateActivityListeners();
      updateActivity();
      updateUI();
	   // register a listener to cleanup when the control is disposed
      rootControl.addDisposeListener( new DisposeListener() { 
         public void widgetDisposed(DisposeEvent e) { cleanup(); } 
      });
   }
	
	/**
	 * Structure changes are only logged at debug level; neither handler touches the editors.
	 */
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectAdded(" + evt + ")");
		}
	}
	
	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectRemoved(" + evt + ")");
		}
	}   
   
         
   /**
    * Stores the model object and hands it to the connection type editor if that editor exists;
    * otherwise initConnectionType binds it later. Throws IllegalStateException when the argument
    * is a TWModelObject. With null, the field becomes null and an existing editor receives null
    * through setData.
    */
   @UIThread
   protected void set_connectionTypeProperties(ConnectionTypeProperties connectionTypeProperties) {
      if (log.isDebugEnabled()) {
         log.debug("set_connectionTypeProperties(" + connectionTypeProperties + ")");
      }
      this.connectionTypeProperties = connectionTypeProperties;
      if (this.connectionTypeProperties instanceof TWModelObject) {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }
      if (this.connectionTypeProperties == null) {
         
      }
      
            if (_ConnectionType != null) {
               
         _ConnectionType.setData(connectionTypeProperties);
         
            }
      
   }
   
         /**
          * Records the flag for editors built later and enables or disables the existing editor.
          * Read-only state is separate and is changed only through setReadOnly.
          */
         public void updateAll_connectionTypeProperties(boolean enabled) {
            _connectionTypePropertiesEnabled = enabled;   
            if (_ConnectionType != null) {
               
               _ConnectionType.setEnabled(enabled);        
               
            }

         }
         
         /**
          * One object feeds four editors: url, repositoryID, username and passwordMode. Each one
          * that exists receives the same instance through setData, and the others bind it in their
          * init methods. The TWModelObject check and null handling match
          * set_connectionTypeProperties.
          */
         @UIThread
   protected void set_connectionProperties(ConnectionProperties connectionProperties) {
      if (log.isDebugEnabled()) {
         log.debug("set_connectionProperties(" + connectionProperties + ")");
      }
      this.connectionProperties = connectionProperties;
      if (this.connectionProperties instanceof TWModelObject) {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }
      if (this.connectionProperties == null) {
         
      }
      
            if (_url != null) {
               
         _url.setData(connectionProperties);
         
            }
      
            if (_repositoryID != null) {
               
         _repositoryID.setData(connectionProperties);
         
            }
      
            if (_username != null) {
               
         _username.setData(connectionProperties);
         
            }
      
            if (_passwordMode != null) {
               
         _passwordMode.setData(connectionProperties);
         
            }
      
   }
   
         /**
          * Applies the flag to the four connection editors that exist, and stores it for those
          * built later.
          */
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
          * Passes the object to the association checkbox and the matching-mode radio editor only.
          * The matchingProperties table receives no data here or in initMatchingProperties.
          */
         @UIThread
   protected void set_displayProperties(DisplayProperties displayProperties) {
      if (log.isDebugEnabled()) {
         log.debug("set_displayProperties(" + displayProperties + ")");
      }
      this.displayProperties = displayProperties;
      if (this.displayProperties instanceof TWModelObject) {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }
      if (this.displayProperties == null) {
         
      }
      
            if (_associateWithProcessInstance != null) {
               
         _associateWithProcessInstance.setData(displayProperties);
         
            }
      
            if (_matchingMode != null) {
               
         _matchingMode.setData(displayProperties);
         
            }
      
   }
   
         /**
          * Reaches the checkbox and the matching-mode editor; the matchingProperties table keeps
          * its own enabled state.
          */
         public void updateAll_displayProperties(boolean enabled) {
            _displayPropertiesEnabled = enabled;   
            if (_associateWithProcessInstance != null) {
               
               _associateWithProcessInstance.setEnabled(enabled);        
               
            }

            if (_matchingMode != null) {
               
               _matchingMode.setEnabled(enabled);        
               
            }

         }
         
         /**
          * Passes the object to itemClassName and remoteMatchingMode. The remoteMatchingProperties
          * table is not bound here or in its init method.
          */
         @UIThread
   protected void set_remoteDisplayProperties(ViewerRemoteDisplayProperties remoteDisplayProperties) {
      if (log.isDebugEnabled()) {
         log.debug("set_remoteDisplayProperties(" + remoteDisplayProperties + ")");
      }
      this.remoteDisplayProperties = remoteDisplayProperties;
      if (this.remoteDisplayProperties instanceof TWModelObject) {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }
      if (this.remoteDisplayProperties == null) {
         
      }
      
            if (_itemClassName != null) {
               
         _itemClassName.setData(remoteDisplayProperties);
         
            }
      
            if (_remoteMatchingMode != null) {
               
         _remoteMatchingMode.setData(remoteDisplayProperties);
         
            }
      
   }
   
         /**
          * Covers itemClassName and remoteMatchingMode only; the remote matching table is not
          * included.
          */
         public void updateAll_remoteDisplayProperties(boolean enabled) {
            _remoteDisplayPropertiesEnabled = enabled;   
            if (_itemClassName != null) {
               
               _itemClassName.setEnabled(enabled);        
               
            }

            if (_remoteMatchingMode != null) {
               
               _remoteMatchingMode.setEnabled(enabled);        
               
            }

         }
         
         /**
          * Passes the object to the single urlDisplay editor if it exists, with the same
          * TWModelObject check as the other setters.
          */
         @UIThread
   protected void set_urlDisplayProperties(URLDisplayProperties urlDisplayProperties) {
      if (log.isDebugEnabled()) {
         log.debug("set_urlDisplayProperties(" + urlDisplayProperties + ")");
      }
      this.urlDisplayProperties = urlDisplayProperties;
      if (this.urlDisplayProperties instanceof TWModelObject) {
         throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
      }
      if (this.urlDisplayProperties == null) {
         
      }
      
            if (_urlDisplay != null) {
               
         _urlDisplay.setData(urlDisplayProperties);
         
            }
      
   }
   
         /**
          * Enables or disables urlDisplay and records the flag for when that editor is built
          * later.
          */
         public void updateAll_urlDisplayProperties(boolean enabled) {
            _urlDisplayPropertiesEnabled = enabled;   
            if (_urlDisplay != null) {
               
               _urlDisplay.setEnabled(enabled);        
               
            }

         }
         
   /**
    * Builds the scroll container and a content composite with a two-column, equal-width grid and
    * 5-pixel margins. Each section takes one cell, so display documents and display properties
    * fill the first row and the remote and URL sections the second. It then builds the sections
    * and all their editors, and returns the scroll container, which createControl stores as
    * rootControl.
    */
   protected ScrolledComposite initPresentationTab(Composite parent) {
      _PresentationTab = twtoolkit.createScrolledComposite(parent);
      _PresentationTabContent = twtoolkit.createComposite(_PresentationTab);	
      GridLayout gridLayout = new GridLayout(2, true);
      gridLayout.marginHeight = 5;
      gridLayout.marginWidth = 5;
      _PresentationTabContent.setLayout(gridLayout);
      _PresentationTab.setContent(_PresentationTabContent);               
      initSubsPresentationTab(_PresentationTabContent);
      prepareForDisplayPresentationTab();
      return _PresentationTab;
   }
   
   /**
    * Each check method still builds its editors when onlyIfVisible is true, because visible is
    * fixed at true inside it. After createControl, therefore, every editor field is set and the
    * lazy paths in the getters are not taken.
    */
   protected void prepareForDisplayPresentationTab() {   
         checkControlsCreatedDisplayDocuments(true);
         checkControlsCreatedDisplayProperties(true);
         checkControlsCreatedRemoteDisplayProperties(true);
         checkControlsCreatedUrlDisplayProperties(true);
   }
   
   /**
    * Sets the scroll container's minimum size to the content's preferred size so scrollbars appear
    * when the viewport gets smaller, then lays out the content. It runs after a section expands or
    * collapses, after a section's editors are built, from updateUI and on activity changes. Both
    * fields are null until initPresentationTab runs, so it must not be called earlier.
    */
   public void updatePresentationTabUI() { 
      _PresentationTab.setMinSize( _PresentationTabContent.computeSize(SWT.DEFAULT, SWT.DEFAULT) );
         
      _PresentationTabContent.layout();
   }
   
   
   /**
    * The call order sets where each section falls in the two-column grid; changing it moves
    * sections between rows.
    */
   protected final void initSubsPresentationTab(Composite parent) {       
      initDisplayDocuments(parent);
      initDisplayProperties(parent);
      initRemoteDisplayProperties(parent);
      initUrlDisplayProperties(parent);
   }
   
   /**
    * Returns null before initPresentationTab has run.
    */
   public ScrolledComposite getPresentationTab() {return _PresentationTab;}   
      /**
       * Returns a new three-column layout with unequal column widths, no margins and 3-pixel
       * spacing each time. The sectionClient argument is not used.
       */
      public GridLayout createdisplayDocumentsClientGridLayout(Composite sectionClient) {
         int columns = 3;
         GridLayout gl = new GridLayout(columns, false);
         gl.marginHeight = 0;
         gl.marginWidth = 0;
         gl.horizontalSpacing = 3;
         gl.verticalSpacing = 3;
         
         return gl;
      }   
   
   /**
    * Creates the section expanded, with a title bar and twistie. The GridData fills its cell and
    * grabs extra width but not height. The expansion listener recomputes the scroll size because
    * the content's preferred height changes when the section opens or closes. Editors are added to
    * the client later by checkControlsCreatedDisplayDocuments.
    */
   protected Control initDisplayDocuments(Composite parent) {   
      _displayDocuments = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      
         
         _displayDocuments.setText(Messages.DocumentViewerPresentationTab_displayDocuments);
      
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _displayDocuments.setLayoutData(gd);
      _displayDocuments.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
             updatePresentationTabUI();
           }
         });
               
      _displayDocumentsClient = twtoolkit.createComposite( _displayDocuments );
      _displayDocuments.setClient(_displayDocumentsClient);
      _displayDocumentsClient.setLayout(createdisplayDocumentsClientGridLayout(_displayDocumentsClient));

      
            
      return _displayDocuments;   
   }   
   /**
    * Builds this section's five editors once, then relays out so the scroll size includes them.
    * Returns true only on the call that built them and false on every later call. For example, if
    * prepareForDisplayPresentationTab is overridden to skip this section, the first
    * getConnectionType call builds all five editors and gets true, and a second call gets false.
    * The client composite must already exist, so initDisplayDocuments has to run first.
    */
   protected boolean checkControlsCreatedDisplayDocuments(boolean onlyIfVisible) {
      if (!_controlsCreateddisplayDocuments) {
         boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsdisplayDocuments(_displayDocumentsClient);
            _controlsCreateddisplayDocuments = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }
   
   /**
    * The call order sets the order in which the five editors appear in the section's three-column
    * grid.
    */
   protected final void initSubsdisplayDocuments(Composite parent) {       
      initConnectionType(parent);
      initUrl(parent);
      initRepositoryID(parent);
      initUsername(parent);
      initPasswordMode(parent);
   }   
   
   /**
    * Creates a FillLayout composite in the section title bar on the first call and returns that
    * same composite afterwards. The cast holds for the composite set here.
    */
   public Composite getdisplayDocumentsTextClient() {
      if (_displayDocuments.getTextClient() == null) {         
         Composite client = twtoolkit.createComposite(_displayDocuments);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);   
         
         _displayDocuments.setTextClient(client);
      
      }      
      return (Composite) _displayDocuments.getTextClient();      
   }
   
   
   
   
   /**
    * Plain accessors; both return null until initDisplayDocuments runs.
    */
   public TWSection getdisplayDocuments() { return _displayDocuments; }
   
   public Composite getdisplayDocumentsClient() { return _displayDocumentsClient; }
      /**
       * Every editor init method follows this sequence. It builds the editor with its settings and
       * registers it in propertyEditors, which makes it visible to setReadOnly, getPropertyEditor
       * and cleanup. It attaches the redispatcher as both property-change and editor-event
       * listener plus resizeListener, then calls propertyEditorInitialized and applies the current
       * read-only flag. Only if the model is already set does it apply the group's enabled flag
       * and bind the data; otherwise set_connectionTypeProperties binds it later.
       */
      protected Control initConnectionType(Composite parent) {
            _ConnectionType = new ComboPropertyEditor();
            _ConnectionType.setAdapter(adapter);
            _ConnectionType.createControl(parent, twtoolkit, getConnectionTypeSettings());
            _ConnectionType.setName("ConnectionType");
            _ConnectionType.setPropertyName("value");
            propertyEditors.put("ConnectionType", _ConnectionType);
            _ConnectionType.addPropertyChangeListener(redispatcher);
            _ConnectionType.addPropertyEditorEventListener(redispatcher);
            _ConnectionType.addPropertyEditorEventListener(resizeListener);            
            _ConnectionType.propertyEditorInitialized();
            _ConnectionType.setReadOnly(readOnly);
            
            if (connectionTypeProperties != null) {
               
               _ConnectionType.setEnabled(_connectionTypePropertiesEnabled);
               _ConnectionType.setData(connectionTypeProperties);
            }
            
            return _ConnectionType.getControl();          
      } 

      /**
       * The name and propertyName values repeat what initConnectionType sets on the editor. The
       * combo content provider is passed as an object, and a new one is created on each call.
       */
      protected Map getConnectionTypeSettings() {
            Map settings = new HashMap();
            settings.put("name", "ConnectionType");
            settings.put("propertyName", "value");
            
               settings.put("display", Messages.DocumentViewerPresentationTab_connectionType);
            
            settings.put("comboContentProviderClass", new DocumentViewerConnectionTypeComboContentProvider());
                        
            return settings;
         }
           
      /**
       * Builds all five editors of the display documents section if this one is missing, then
       * returns it.
       */
      public TWPropertyEditor getConnectionType(){
         if (_ConnectionType == null) { checkControlsCreatedDisplayDocuments(false); } 
         return _ConnectionType;
      }
         /**
          * Same sequence as initConnectionType, using an SMComboPropertyEditor bound to the url
          * property of connectionProperties.
          */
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
            
            if (connectionProperties != null) {
               
               _url.setEnabled(_connectionPropertiesEnabled);
               _url.setData(connectionProperties);
            }
            
            return _url.getControl();          
      } 

      /**
       * The combo content provider is given here as a fully qualified class name string rather
       * than as an instance.
       */
      protected Map getUrlSettings() {
            Map settings = new HashMap();
            settings.put("name", "url");
            settings.put("propertyName", "url");
            
               settings.put("display", Messages.DocumentAttachmentConnectionTab_url);
            
            settings.put("comboContentProviderClass", "com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ICIServerComboProvider");
                        
            return settings;
         }
           
      /**
       * Builds the whole display documents section's editors when the url editor is still null.
       */
      public TWPropertyEditor getUrl(){
         if (_url == null) { checkControlsCreatedDisplayDocuments(false); } 
         return _url;
      }
         /**
          * Same sequence, with an SMComboPropertyEditor bound to the repositoryID property of
          * connectionProperties.
          */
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
            
            if (connectionProperties != null) {
               
               _repositoryID.setEnabled(_connectionPropertiesEnabled);
               _repositoryID.setData(connectionProperties);
            }
            
            return _repositoryID.getControl();          
      } 

      /**
       * Like the url settings, the provider is named by class name string.
       */
      protected Map getRepositoryIDSettings() {
            Map settings = new HashMap();
            settings.put("name", "repositoryID");
            settings.put("propertyName", "repositoryID");
            
               settings.put("display", Messages.DocumentAttachmentConnectionTab_repositoryID);
            
            settings.put("comboContentProviderClass", "com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ICIConnectorComboProvider");
                        
            return settings;
         }
           
      /**
       * Builds the section's editors on demand, then returns repositoryID.
       */
      public TWPropertyEditor getRepositoryID(){
         if (_repositoryID == null) { checkControlsCreatedDisplayDocuments(false); } 
         return _repositoryID;
      }
         /**
          * Same sequence, using a PointyHashPropertyEditor for the username property of
          * connectionProperties.
          */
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
            
            if (connectionProperties != null) {
               
               _username.setEnabled(_connectionPropertiesEnabled);
               _username.setData(connectionProperties);
            }
            
            return _username.getControl();          
      } 

      /**
       * Only name, propertyName and the label are supplied; the editor gets no extra options.
       */
      protected Map getUsernameSettings() {
            Map settings = new HashMap();
            settings.put("name", "username");
            settings.put("propertyName", "username");
            
               settings.put("display", Messages.DocumentAttachmentConnectionTab_username);
            
                        
            return settings;
         }
           
      /**
       * Builds the section's editors on demand, then returns username.
       */
      public TWPropertyEditor getUsername(){
         if (_username == null) { checkControlsCreatedDisplayDocuments(false); } 
         return _username;
      }
         /**
          * Same sequence, using an ECMPasswordEditor bound to the passwordMode property of
          * connectionProperties.
          */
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
            
            if (connectionProperties != null) {
               
               _passwordMode.setEnabled(_connectionPropertiesEnabled);
               _passwordMode.setData(connectionProperties);
            }
            
            return _passwordMode.getControl();          
      } 

      /**
       * Every value is passed as a string, including the numeric width hint and the boolean
       * canBeEmpty flag.
       */
      protected Map getPasswordModeSettings() {
            Map settings = new HashMap();
            settings.put("name", "passwordMode");
            settings.put("propertyName", "passwordMode");
            
               settings.put("display", Messages.DocumentAttachmentConnectionTab_password);
            
               settings.put("canBeEmpty", "true");
            
               settings.put("widthHint", "400");
            
               settings.put("horizontalAlign", "left");
            
               settings.put("defaultRequiredText", "");
            
                        
            return settings;
         }
           
      /**
       * Builds the section's editors on demand, then returns passwordMode.
       */
      public TWPropertyEditor getPasswordMode(){
         if (_passwordMode == null) { checkControlsCreatedDisplayDocuments(false); } 
         return _passwordMode;
      }
   
   /**
    * Same three-column, no-margin layout as the display documents client; a new layout is returned
    * on each call.
    */
   public GridLayout createdisplayPropertiesClientGridLayout(Composite sectionClient) {
   int columns = 3;
   GridLayout gl = new GridLayout(columns, false);
   gl.marginHeight = 0;
   gl.marginWidth = 0;
   gl.horizontalSpacing = 3;
   gl.verticalSpacing = 3;
   
   return gl;
   }
   
   /**
    * Second section, built the same way as initDisplayDocuments with its own title and client
    * composite.
    */
   protected Control initDisplayProperties(Composite parent) {   
      _displayProperties = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      
         
         _displayProperties.setText(Messages.DocumentViewerPresentationTab_displayDocumentsWLE);
      
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _displayProperties.setLayoutData(gd);
      _displayProperties.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
             updatePresentationTabUI();
           }
         });
               
      _displayPropertiesClient = twtoolkit.createComposite( _displayProperties );
      _displayProperties.setClient(_displayPropertiesClient);
      _displayPropertiesClient.setLayout(createdisplayPropertiesClientGridLayout(_displayPropertiesClient));

      
            
      return _displayProperties;   
   }   
   /**
    * Builds the checkbox, the matching-mode radio editor and the matching table once. Returns true
    * only on the call that builds them.
    */
   protected boolean checkControlsCreatedDisplayProperties(boolean onlyIfVisible) {
      if (!_controlsCreateddisplayProperties) {
         boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsdisplayProperties(_displayPropertiesClient);
            _controlsCreateddisplayProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }
   
   /**
    * Fixes the order of the three editors within the section grid.
    */
   protected final void initSubsdisplayProperties(Composite parent) {       
      initAssociateWithProcessInstance(parent);
      initMatchingMode(parent);
      initMatchingProperties(parent);
   }   
   
   /**
    * Creates the header composite on first use and returns the same one after that.
    */
   public Composite getdisplayPropertiesTextClient() {
      if (_displayProperties.getTextClient() == null) {         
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
   
   
   
   
   public TWSection getdisplayProperties() { return _displayProperties; }
   
   public Composite getdisplayPropertiesClient() { return _displayPropertiesClient; }
      /**
       * Same sequence, using a CheckBoxPropertyEditor for the associateWithProcessInstance
       * property of displayProperties.
       */
      protected Control initAssociateWithProcessInstance(Composite parent) {
            _associateWithProcessInstance = new CheckBoxPropertyEditor();
            _associateWithProcessInstance.setAdapter(adapter);
            _associateWithProcessInstance.createControl(parent, twtoolkit, getAssociateWithProcessInstanceSettings());
            _associateWithProcessInstance.setName("associateWithProcessInstance");
            _associateWithProcessInstance.setPropertyName("associateWithProcessInstance");
            propertyEditors.put("associateWithProcessInstance", _associateWithProcessInstance);
            _associateWithProcessInstance.addPropertyChangeListener(redispatcher);
            _associateWithProcessInstance.addPropertyEditorEventListener(redispatcher);
            _associateWithProcessInstance.addPropertyEditorEventListener(resizeListener);            
            _associateWithProcessInstance.propertyEditorInitialized();
            _associateWithProcessInstance.setReadOnly(readOnly);
            
            if (displayProperties != null) {
               
               _associateWithProcessInstance.setEnabled(_displayPropertiesEnabled);
               _associateWithProcessInstance.setData(displayProperties);
            }
            
            return _associateWithProcessInstance.getControl();          
      } 

      protected Map getAssociateWithProcessInstanceSettings() {
            Map settings = new HashMap();
            settings.put("name", "associateWithProcessInstance");
            settings.put("propertyName", "associateWithProcessInstance");
            
               settings.put("display", Messages.DocumentAttachmentPresentationTab_associatedwithProcessInstance);
            
                        
            return settings;
         }
           
      /**
       * Builds the section's three editors on demand, then returns the checkbox.
       */
      public TWPropertyEditor getAssociateWithProcessInstance(){
         if (_associateWithProcessInstance == null) { checkControlsCreatedDisplayProperties(false); } 
         return _associateWithProcessInstance;
      }
         /**
          * Same sequence, using a RadioButtonPropertyEditor for the matchingMode property of
          * displayProperties.
          */
         protected Control initMatchingMode(Composite parent) {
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
            
            if (displayProperties != null) {
               
               _matchingMode.setEnabled(_displayPropertiesEnabled);
               _matchingMode.setData(displayProperties);
            }
            
            return _matchingMode.getControl();          
      } 

      /**
       * radioDisplayKeys lists three comma-separated keys, and radioDisplayValues supplies a
       * localized string next to them. The horizontal layout setting places the buttons in one
       * row.
       */
      protected Map getMatchingModeSettings() {
            Map settings = new HashMap();
            settings.put("name", "matchingMode");
            settings.put("propertyName", "matchingMode");
            
               settings.put("display", Messages.DocumentAttachmentPresentationTab_allDocumentsMatching);
            
               settings.put("radioDisplayValues", Messages.DocumentAttachmentPresentationTab_radioDisplayValues);
            
               settings.put("radioDisplayKeys", "None,All Properties,Any Properties");
            
               settings.put("radioButtonsLayout", "horizontal");
            
                        
            return settings;
         }
           
      /**
       * Builds the section's editors on demand, then returns matchingMode.
       */
      public TWPropertyEditor getMatchingMode(){
         if (_matchingMode == null) { checkControlsCreatedDisplayProperties(false); } 
         return _matchingMode;
      }
         /**
          * This table editor gets a name but no property name and no model data. It is still
          * registered and listened to like the others, so read-only changes and cleanup reach it.
          */
         protected Control initMatchingProperties(Composite parent) {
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
       * Each call creates a new DocumentAttachmentPropertiesTableModel. The table shows grid lines
       * and add and remove buttons, and fillVertical asks it to take vertical space.
       */
      protected Map getMatchingPropertiesSettings() {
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
           
      /**
       * Builds the section's editors on demand, then returns the matching table.
       */
      public TWPropertyEditor getMatchingProperties(){
         if (_matchingProperties == null) { checkControlsCreatedDisplayProperties(false); } 
         return _matchingProperties;
      }
   
   /**
    * Same layout values as the other section clients.
    */
   public GridLayout createremoteDisplayPropertiesClientGridLayout(Composite sectionClient) {
   int columns = 3;
   GridLayout gl = new GridLayout(columns, false);
   gl.marginHeight = 0;
   gl.marginWidth = 0;
   gl.horizontalSpacing = 3;
   gl.verticalSpacing = 3;
   
   return gl;
   }
   
   /**
    * Third section, built the same way as the others, holding the remote display editors.
    */
   protected Control initRemoteDisplayProperties(Composite parent) {   
      _remoteDisplayProperties = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      
         
         _remoteDisplayProperties.setText(Messages.DocumentViewerPresentationTab_displayDocumentsECM);
      
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _remoteDisplayProperties.setLayoutData(gd);
      _remoteDisplayProperties.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
             updatePresentationTabUI();
           }
         });
               
      _remoteDisplayPropertiesClient = twtoolkit.createComposite( _remoteDisplayProperties );
      _remoteDisplayProperties.setClient(_remoteDisplayPropertiesClient);
      _remoteDisplayPropertiesClient.setLayout(createremoteDisplayPropertiesClientGridLayout(_remoteDisplayPropertiesClient));

      
            
      return _remoteDisplayProperties;   
   }   
   /**
    * Builds itemClassName, remoteMatchingMode and the remote matching table once, then relays out.
    */
   protected boolean checkControlsCreatedRemoteDisplayProperties(boolean onlyIfVisible) {
      if (!_controlsCreatedremoteDisplayProperties) {
         boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsremoteDisplayProperties(_remoteDisplayPropertiesClient);
            _controlsCreatedremoteDisplayProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }
   
   /**
    * Fixes the order of the three remote editors within the section grid.
    */
   protected final void initSubsremoteDisplayProperties(Composite parent) {       
      initItemClassName(parent);
      initRemoteMatchingMode(parent);
      initRemoteMatchingProperties(parent);
   }   
   
   /**
    * Creates the header composite on first use and returns the same one after that.
    */
   public Composite getremoteDisplayPropertiesTextClient() {
      if (_remoteDisplayProperties.getTextClient() == null) {         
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
   
   
   
   
   public TWSection getremoteDisplayProperties() { return _remoteDisplayProperties; }
   
   public Composite getremoteDisplayPropertiesClient() { return _remoteDisplayPropertiesClient; }
      /**
       * Same sequence, using a FreeTextPropertyEditor for the itemClassName property of
       * remoteDisplayProperties.
       */
      protected Control initItemClassName(Composite parent) {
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
            
            if (remoteDisplayProperties != null) {
               
               _itemClassName.setEnabled(_remoteDisplayPropertiesEnabled);
               _itemClassName.setData(remoteDisplayProperties);
            }
            
            return _itemClassName.getControl();          
      } 

      protected Map getItemClassNameSettings() {
            Map settings = new HashMap();
            settings.put("name", "itemClassName");
            settings.put("propertyName", "itemClassName");
            
               settings.put("display", Messages.DocumentAttachmentPresentationTab_itemClassName);
            
                        
            return settings;
         }
           
      /**
       * Builds the remote section's editors on demand, then returns itemClassName.
       */
      public TWPropertyEditor getItemClassName(){
         if (_itemClassName == null) { checkControlsCreatedRemoteDisplayProperties(false); } 
         return _itemClassName;
      }
         /**
          * Same sequence, using a RadioButtonPropertyEditor for the remoteMatchingMode property of
          * remoteDisplayProperties.
          */
         protected Control initRemoteMatchingMode(Composite parent) {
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
            
            if (remoteDisplayProperties != null) {
               
               _remoteMatchingMode.setEnabled(_remoteDisplayPropertiesEnabled);
               _remoteMatchingMode.setData(remoteDisplayProperties);
            }
            
            return _remoteMatchingMode.getControl();          
      } 

      /**
       * Lists two keys, where the local matching mode lists three, each paired with its own
       * localized display string.
       */
      protected Map getRemoteMatchingModeSettings() {
            Map settings = new HashMap();
            settings.put("name", "remoteMatchingMode");
            settings.put("propertyName", "remoteMatchingMode");
            
               settings.put("display", Messages.DocumentAttachmentPresentationTab_remoteAllDocumentsMatching);
            
               settings.put("radioDisplayValues", Messages.DocumentAttachmentPresentationTab_remoteRadioDisplayValues);
            
               settings.put("radioDisplayKeys", "All Properties,Any Properties");
            
               settings.put("radioButtonsLayout", "horizontal");
            
                        
            return settings;
         }
           
      /**
       * Builds the remote section's editors on demand, then returns remoteMatchingMode.
       */
      public TWPropertyEditor getRemoteMatchingMode(){
         if (_remoteMatchingMode == null) { checkControlsCreatedRemoteDisplayProperties(false); } 
         return _remoteMatchingMode;
      }
         /**
          * Like matchingProperties, this table gets no property name and no model data from this
          * class.
          */
         protected Control initRemoteMatchingProperties(Composite parent) {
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
       * Same options as the local matching table, but with a new
       * DocumentAttachmentFilterColumnsTableModel on each call.
       */
      protected Map getRemoteMatchingPropertiesSettings() {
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
           
      /**
       * Builds the remote section's editors on demand, then returns the remote matching table.
       */
      public TWPropertyEditor getRemoteMatchingProperties(){
         if (_remoteMatchingProperties == null) { checkControlsCreatedRemoteDisplayProperties(false); } 
         return _remoteMatchingProperties;
      }
   
   /**
    * Same layout values as the other section clients.
    */
   public GridLayout createurlDisplayPropertiesClientGridLayout(Composite sectionClient) {
   int columns = 3;
   GridLayout gl = new GridLayout(columns, false);
   gl.marginHeight = 0;
   gl.marginWidth = 0;
   gl.horizontalSpacing = 3;
   gl.verticalSpacing = 3;
   
   return gl;
   }
   
   /**
    * Fourth section, built like the others, holding only the URL display editor.
    */
   protected Control initUrlDisplayProperties(Composite parent) {   
      _urlDisplayProperties = twtoolkit.createTWSection(parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
      
         
         _urlDisplayProperties.setText(Messages.DocumentViewerPresentationTab_displayDocumentsURL);
      
      GridData gd = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
      _urlDisplayProperties.setLayoutData(gd);
      _urlDisplayProperties.addExpansionListener(new ExpansionAdapter() {
           public void expansionStateChanged(ExpansionEvent e) {
             updatePresentationTabUI();
           }
         });
               
      _urlDisplayPropertiesClient = twtoolkit.createComposite( _urlDisplayProperties );
      _urlDisplayProperties.setClient(_urlDisplayPropertiesClient);
      _urlDisplayPropertiesClient.setLayout(createurlDisplayPropertiesClientGridLayout(_urlDisplayPropertiesClient));

      
            
      return _urlDisplayProperties;   
   }   
   /**
    * Builds the single urlDisplay editor once, then relays out.
    */
   protected boolean checkControlsCreatedUrlDisplayProperties(boolean onlyIfVisible) {
      if (!_controlsCreatedurlDisplayProperties) {
         boolean visible = true;
         if (!onlyIfVisible || visible) {
            initSubsurlDisplayProperties(_urlDisplayPropertiesClient);
            _controlsCreatedurlDisplayProperties = true;
            updatePresentationTabUI();
            return true;
         }
      }
      return false;
   }
   
   protected final void initSubsurlDisplayProperties(Composite parent) {       
      initUrlDisplay(parent);
   }   
   
   /**
    * Creates the header composite on first use and returns the same one after that.
    */
   public Composite geturlDisplayPropertiesTextClient() {
      if (_urlDisplayProperties.getTextClient() == null) {         
         Composite client = twtoolkit.createComposite(_urlDisplayProperties);
         FillLayout fl = new FillLayout();
         fl.marginHeight = 0;
         fl.marginWidth = 0;
         fl.spacing = 0;
         client.setLayout(fl);   
         
         _urlDisplayProperties.setTextClient(client);
      
      }      
      return (Composite) _urlDisplayProperties.getTextClient();      
   }
   
   
   
   
   public TWSection geturlDisplayProperties() { return _urlDisplayProperties; }
   
   public Composite geturlDisplayPropertiesClient() { return _urlDisplayPropertiesClient; }
      /**
       * Same sequence, using a PointyHashPropertyEditor registered as "urlDisplay" but bound to
       * the url property of urlDisplayProperties.
       */
      protected Control initUrlDisplay(Composite parent) {
            _urlDisplay = new PointyHashPropertyEditor();
            _urlDisplay.setAdapter(adapter);
            _urlDisplay.createControl(parent, twtoolkit, getUrlDisplaySettings());
            _urlDisplay.setName("urlDisplay");
            _urlDisplay.setPropertyName("url");
            propertyEditors.put("urlDisplay", _urlDisplay);
            _urlDisplay.addPropertyChangeListener(redispatcher);
            _urlDisplay.addPropertyEditorEventListener(redispatcher);
            _urlDisplay.addPropertyEditorEventListener(resizeListener);            
            _urlDisplay.propertyEditorInitialized();
            _urlDisplay.setReadOnly(readOnly);
            
            if (urlDisplayProperties != null) {
               
               _urlDisplay.setEnabled(_urlDisplayPropertiesEnabled);
               _urlDisplay.setData(urlDisplayProperties);
            }
            
            return _urlDisplay.getControl();          
      } 

      /**
       * The property name here is "url" while the name key is "urlDisplay", which matches the
       * editor's setName and setPropertyName calls.
       */
      protected Map getUrlDisplaySettings() {
            Map settings = new HashMap();
            settings.put("name", "urlDisplay");
            settings.put("propertyName", "url");
            
               settings.put("display", Messages.DocumentViewerPresentationTab_url);
            
                        
            return settings;
         }
           
      /**
       * Builds the URL section's editor on demand, then returns it.
       */
      public TWPropertyEditor getUrlDisplay(){
         if (_urlDisplay == null) { checkControlsCreatedUrlDisplayProperties(false); } 
         return _urlDisplay;
      }
   
}
