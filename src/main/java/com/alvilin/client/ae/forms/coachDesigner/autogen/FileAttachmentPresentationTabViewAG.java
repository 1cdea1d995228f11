package com.alvilin.client.ae.forms.coachDesigner.autogen;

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
import com.alvilin.client.ae.widgets.propertyeditors.common.LibraryElementSelectorEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;
import com.alvilin.schema.coachdesigner.FileAttachmentDocument;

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
 * Abstract base for the view holding the "File" and "anchorText" editors of one FileAttachment.
 * Subclasses fill the empty hooks (pre/postInitGUI, activity listeners, updateActivity).
 */
public abstract class FileAttachmentPresentationTabViewAG extends TWAbstractView implements TWModelObjectStructureChangeListener, IActivityListener {	
	private static final Logger log = Logger.getLogger(FileAttachmentPresentationTabViewAG.class);
	protected static final String EDITOR_FILE = "File";
protected static final String EDITOR_ANCHORTEXT = "anchorText";
	private TWToolkit twtoolkit = null;
	private Control rootControl;
	private Map<String,TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
	private IAdaptable adapter;

	protected FileAttachmentDocument.FileAttachment attachment;
	protected boolean _attachmentEnabled = true;

	/**
	 * Constructs a new view for a FileAttachment attribute
	 * @param twtoolkit widget toolkit to use
	 */
	public FileAttachmentPresentationTabViewAG(TWToolkit twtoolkit ){
		this.twtoolkit = twtoolkit;
	}

	/**
	 * Constructs a new view for a FileAttachment attribute
	 * @param twtoolkit widget toolkit to use
	 * @param adapter element adapter for use by toolkit for resolving cross-links
	 */
	public FileAttachmentPresentationTabViewAG(TWToolkit twtoolkit, IAdaptable adapter ){
		this.twtoolkit = twtoolkit;
		this.adapter = adapter;
	}

	/**
	 * Set the element adapter for use in cross-linking
	 * @param adapter
	 */
	public void setAdapter(IAdaptable adapter)  {
		this.adapter = adapter;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.activities.IActivityListener#activityChanged(org.eclipse.ui.activities.ActivityEvent)
	 */
	public void activityChanged(ActivityEvent activityEvent) {
		
		//no controls created yet
		if(rootControl == null) {
			return;
		}
		
		//error
		if (rootControl.isDisposed()) {
			// Stopping listening here keeps later activity events from touching controls that are
			// already disposed.
			log.warn("Still listening for activities but the view is disposed! Deactivating now..");
			deactivateActivityListeners();		
			return;
		}
		
		boolean change = false;
		// updateActivity runs before the relayout so that any layout changes it makes are included
		// in the new scroll size.
		updateActivity();
		updatePresentationTabUI();
		
	}
	
	/**
	 * Enables things that might change depending on activity settings.  Called
	 * when the controls are created.
	 */
	protected void activateActivityListeners() {		
	}

	/**
	 * Removes listeners created in activateActivityListeners.
	 */
	protected void deactivateActivityListeners() {		
	}

	/**
	 * Will be called when the controls are created (after postInitGUI) and
	 * whenever activities change, so that the view can adjust the layout
	 * appropriately if the user does not have a specified activity enabled.
	 */
	protected void updateActivity() {		
	}
	
	/**
	 * Listens for property editor resize events and re-lays out the
	 * parent of the root control around the resized editor.
	 */
	public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter() {
		// rootControl is null before createControl and again after cleanup, so resize events
		// outside that window are ignored.
		public void propertyEditorResized(PropertyEditorEvent event) {
			if (rootControl != null) {
				rootControl.getParent().layout(new Control[] {event.getEditor().getControl()});
			}
		}
	};
	
	private boolean readOnly;	
	
	/**
	 * Refreshes the UI.
	 */
	public void updateUI() {
		updatePresentationTabUI();
	}
	
	/**
	 * Called before the specific components are created
	 */
	public void preInitGUI(Composite parent) {

	}
	
	/**
	 * Called after creating the specific components and before 
	 * activating the activity listeners.
	 */ 
	public void postInitGUI(Composite parent) {
	
	}

	/**
	 * @see com.alvilin.client.ae.widgets.TWAbstractView#getControl()
	 */
	public Control getControl()  {
		return rootControl;
	}

	/* (non-Javadoc)
	 * @see com.alvilin.client.ae.widgets.TWAbstractView#dispose()
	 */
	public void dispose()  {
		if (rootControl != null) {
			rootControl.dispose();
		}
	}

	private List<ControlFacade> customFacades = null;
	private ScrolledComposite _PresentationTab;
	private Composite _PresentationTabContent;
	private TWSection _FileAttachmentSection;
	private Composite _FileAttachmentSectionClient;
	private Composite _FileAttachmentSectionHeader;
	private boolean _controlsCreatedFileAttachmentSection;
	private TWPropertyEditor _File;
	private TWPropertyEditor _anchorText;

	public void setReadOnly(boolean readOnly) {
		// The flag is kept so that editors created later (initFile, initAnchorText) start with the
		// current read-only state.
		this.readOnly = readOnly;
		Iterator itr = propertyEditors.values().iterator();
		while (itr.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) itr.next();
			e.setReadOnly(readOnly);
		}
		
		if (customFacades != null) {
			for (ControlFacade facade : customFacades) {
				facade.setReadOnly(readOnly);
			}
		}
	}
	
	public void addCustomFacade(ControlFacade facade) {
		if (customFacades == null) {
			customFacades = CollectionsFactory.newArrayList();
		}
		customFacades.add(facade);
	}
	
	/**
	 * Removes listeners, etc. as necessary when disposed. 
	 */
	public void cleanup() {
		// rootControl is cleared first so that activityChanged and resizeListener do nothing from
		// now on.
		deactivateActivityListeners();
		rootControl = null;
		Iterator it = propertyEditors.values().iterator();
		while (it.hasNext()) {
			TWPropertyEditor e = (TWPropertyEditor) it.next();
			e.removePropertyEditorEventListener(resizeListener);
			e.clearData();
		}
	}
	
	public TWPropertyEditor getPropertyEditor(String name) {
		TWPropertyEditor editor = propertyEditors.get(name);
		if (editor == null) {
			// Names not registered in propertyEditors (for example, editors not yet created) are
			// looked up through TWViewUtils.
			editor = TWViewUtils.getPropertyEditor(this, name);
		}
		return editor;
	}

	protected boolean isPropertyEditorCreated(String name) {
		return propertyEditors.containsKey(name);
	}	
		
	public void createControl(Composite parent){
		// createControlBody may return a different composite, and everything below is built inside
		// that one.
		parent = createControlBody(parent, twtoolkit);

		preInitGUI(parent);
		// initPresentationTab also creates the section editors, because
		// prepareForDisplayPresentationTab forces them.
		rootControl = initPresentationTab(parent);
		postInitGUI(parent);
		
		// Listeners are activated only after postInitGUI, so subclass setup is finished before the
		// first activity callback.
		activateActivityListeners();
		updateActivity();
		updateUI();
		
		// The listener is added last, so cleanup runs whenever the root is disposed, including
		// through dispose().
		rootControl.addDisposeListener(new DisposeListener() {
				public void widgetDisposed(DisposeEvent e) {
					cleanup();
				}
			});
	}
	
	public void objectAdded(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectAdded("+evt+")");
		}
	}

	public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
		if(log.isDebugEnabled()) {
			log.debug("objectRemoved("+evt+")");
		}
	}

	/**
	 * Sets the FileAttachment shown by the view's editors
	 * @param attachment object containing the attributes
	 */
	@UIThread
	protected void set_attachment(FileAttachmentDocument.FileAttachment attachment ){
		if(log.isDebugEnabled()) {
			log.debug("set_attachment("+attachment+")");
		}
		
		//sanity check on read only objects
		this.attachment = attachment;
		if( this.attachment instanceof TWModelObject) {
			throw new IllegalStateException("Non-TWModelObject type specified, but the instance is a TWModelObject");
		}
		if(this.attachment == null) {
			//don't null out on set, do it on object removal 
		}
		if(_File != null) {
			_File.setData( attachment);
		}
		if(_anchorText != null) {
			_anchorText.setData( attachment);
		}
	}
	
	/**
	 * Updates the view to enable/disable
	 * @param enabled if true, enables the view; if false, disables it
	 */
	public void updateAll_attachment(boolean enabled) {
		// The flag is also applied to editors created later, but only if an attachment is set by
		// then.
		_attachmentEnabled = enabled;
		if(_File != null) {
			_File.setEnabled(enabled);
		}
		if(_anchorText != null) {
			_anchorText.setEnabled(enabled);
		}
	}

	protected ScrolledComposite initPresentationTab(Composite parent) {
		// _PresentationTab must be set before initSubsPresentationTab, because creating the
		// section editors calls updatePresentationTabUI.
		_PresentationTab = twtoolkit.createScrolledComposite(parent);
		_PresentationTabContent = twtoolkit.createComposite(_PresentationTab);
		GridLayout gridLayout = new GridLayout(1, true);
		gridLayout.marginHeight = 5;
		gridLayout.marginWidth = 5;
		_PresentationTabContent.setLayout(gridLayout);
		_PresentationTab.setContent(_PresentationTabContent);

		initSubsPresentationTab(_PresentationTabContent);
		prepareForDisplayPresentationTab();		
		return _PresentationTab;
	}

		/**
	 * Called after all the controls are initialized.  Will force all
	 * controls to be shown (if they aren't already).
	 */
	protected void prepareForDisplayPresentationTab() {
		checkControlsCreatedFileAttachmentSection(true);
	}

	/**
	 * Update the UI.  Called by the children when update happens,
	 * this will refresh the internal controls and reset the minimum size
	 * to ensure the form scroller works correctly.
	 */
	public void updatePresentationTabUI() {
		// Precondition: initPresentationTab has run, otherwise both fields are null. The minimum
		// size follows the content's preferred size, so the scroller shows scroll bars once the
		// content is larger than the view.
		_PresentationTab.setMinSize(_PresentationTabContent.computeSize( SWT.DEFAULT, SWT.DEFAULT));
		_PresentationTabContent.layout();
	}


/**
	 * Initialize the sub-containers on our content form.
	 * This method is ONLY referenced by initPresentationTab().  THIS METHOD IS AUTOGENERATED. 
	 *
	 * If the sub-container should be lazy-loaded (e.g. within a tab), place its
	 * code within checkControlsCreated().  If the sub-container should be hidden
	 * from the user (e.g. pages of a tab), place its code within the prepareForDisplay() 
	 * method.  THIS METHOD WILL BE AUTOGENERATED when the class is regenerated,
	 * so all customization MUST be within the aforementioned methods.
	 */
	protected final void initSubsPresentationTab(Composite parent) {
		initFileAttachmentSection(parent);
	}

	public ScrolledComposite getPresentationTab(){
		return _PresentationTab;
	}

 
	public GridLayout createFileAttachmentSectionClientGridLayout(Composite sectionClient) {
		// Three columns of unequal width, with no margins and 3-pixel gaps.
		int columns = 3;
		GridLayout gl = new GridLayout(columns, false);

		gl.marginHeight = 0;
		gl.marginWidth = 0;
		gl.horizontalSpacing = 3;
		gl.verticalSpacing = 3;
		return gl;
	}

	protected Control initFileAttachmentSection(final Composite parent) {
		_FileAttachmentSection = twtoolkit.createTWSection( parent, ExpandableComposite.TITLE_BAR | ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED);
		_FileAttachmentSection.setText( Messages.FileAttachmentPresentationTab_attachment);
		final GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1);
		_FileAttachmentSection.setLayoutData(gd);
		_FileAttachmentSection.addExpansionListener( new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				// A collapsed section gives up extra vertical space. The layout data is set again
				// and the scroll size is recomputed so the change takes effect.
				gd.grabExcessVerticalSpace = e.getState();
				_FileAttachmentSection.setLayoutData(gd);
				updatePresentationTabUI();
			}
		});
		_FileAttachmentSectionClient = twtoolkit.createComposite( _FileAttachmentSection);
		_FileAttachmentSection.setClient(_FileAttachmentSectionClient);
		_FileAttachmentSectionClient.setLayout(createFileAttachmentSectionClientGridLayout(_FileAttachmentSectionClient));
		return _FileAttachmentSection;
	}

	/**
	 * Create the components on the FileAttachmentSection section -- if
	 * onlyIfVisible is true, then will not create the components unless
	 * the section is visible (and return false).  If onlyIfVisible
	 * is false, will create anyway (and return true)
	 *
	 * @param onlyIfVisible if true then will not create the GUI objects unless
	 * the section is expanded
	 * @return true if the controls were created by this call
	 */
	protected boolean checkControlsCreatedFileAttachmentSection( boolean onlyIfVisible) {
		if( ! _controlsCreatedFileAttachmentSection) {
			// visible is always true, so the first call creates the controls whatever
			// onlyIfVisible is. Later calls return false because of the flag.
			boolean visible = true;
			if( ! onlyIfVisible || visible) {
				initSubsFileAttachmentSection( _FileAttachmentSectionClient);
				_controlsCreatedFileAttachmentSection = true;
                updatePresentationTabUI();
				return true;
			}
		}
		return false;
	}

	/**
	 * Initialize the items on the FileAttachmentSection.  This method is 
	 * ONLY referenced by checkControlsCreatedFileAttachmentSection().  THIS METHOD IS AUTOGENERATED.  It should not be edited.
	 *
	 * If the sub-container should be lazy-loaded (e.g. within a tab), place its
	 * code within checkControlsCreatedFileAttachmentSection().  If the sub-container should be hidden
	 * from the user (e.g. pages of a tab), place its code within the prepareForDisplay() 
	 * method.  THIS METHOD WILL BE AUTOGENERATED when the class is regenerated,
	 * so all customization MUST be within the aforementioned methods.
	 */
	protected final void initSubsFileAttachmentSection(Composite parent) {
		initFile(parent);
		initAnchorText(parent);
	}

	public Composite getFileAttachmentSectionTextClient() {
		// The text client is created once, on first request. Later calls return the same
		// composite.
		if( _FileAttachmentSection.getTextClient() == null) {
			Composite client = twtoolkit.createComposite( _FileAttachmentSection);
			FillLayout fl = new FillLayout();
			fl.marginHeight = 0;
			fl.marginWidth = 0;
			fl.spacing = 0;
			client.setLayout(fl);
			_FileAttachmentSection.setTextClient(client);
		}
		return (Composite) _FileAttachmentSection.getTextClient();
	}

	public TWSection getFileAttachmentSection(){
		return _FileAttachmentSection;
	}

	/** Get the composite that holds the client section of FileAttachmentSection.
	 * This composite holds the "File" and "anchorText" editors.*/
	public Composite getFileAttachmentSectionClient(){
		return _FileAttachmentSectionClient;
	}

	/**
	 * Initialize the body of the "File" attribute.
	 * This method is ONLY referenced by initSubsFileAttachmentSection().  THIS METHOD IS AUTOGENERATED.  It should not be edited.
	 * @param parent parent control
	 */
	protected Control initFile( Composite parent ) {
		_File = new LibraryElementSelectorEditor();
		_File.setAdapter(adapter);
		_File.createControl( parent, twtoolkit, getFileSettings());
		_File.setName( EDITOR_FILE);
		// Must match the "propertyName" entry in getFileSettings.
		_File.setPropertyName( "reference");
		// Registering the editor here lets setReadOnly, cleanup and getPropertyEditor reach it.
		propertyEditors.put(EDITOR_FILE, _File);
		_File.addPropertyChangeListener( redispatcher);
		_File.addPropertyEditorEventListener( redispatcher);
		// cleanup removes this listener again.
		_File.addPropertyEditorEventListener(resizeListener);
		_File.propertyEditorInitialized();
		// Applies a read-only state that was set before this editor existed.
		_File.setReadOnly(this.readOnly);
		if( attachment != null) {
			_File.setEnabled(_attachmentEnabled);
			_File.setData( attachment);
		}
		return _File.getControl();
	}

	/** Get properties to be used by the property editor that will 
	 * show "File".  These are the "out of the box" values and can be
	 * overridden by subclasses.*/
	protected Map getFileSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "File");
		settings.put( "propertyName", "reference");
		settings.put( "display", Messages.FileAttachmentPresentationTab_file );
		settings.put( "libraryType", "ManagedAsset" );
		settings.put("creationWizardId", "com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard");
		
		return settings;
	}

	 /** Get the property editor that will display the "File" attribute.
	 * @return the property editor that will display "File" */
	public TWPropertyEditor getFile() {
		// Forces the section's controls to be built on first access. Once the section flag is set,
		// no further creation is attempted.
		if( _File == null) checkControlsCreatedFileAttachmentSection( false);
		return _File;
	}

	/**
	 * Initialize the body of the "anchorText" attribute.
	 * This method is ONLY referenced by initSubsFileAttachmentSection().  THIS METHOD IS AUTOGENERATED.  It should not be edited.
	 * @param parent parent control
	 */
	protected Control initAnchorText( Composite parent ) {
		_anchorText = new FreeTextPropertyEditor();
		_anchorText.setAdapter(adapter);
		_anchorText.createControl( parent, twtoolkit, getAnchorTextSettings());
		_anchorText.setName( EDITOR_ANCHORTEXT);
		// Must match the "propertyName" entry in getAnchorTextSettings.
		_anchorText.setPropertyName( "anchorText");
		// Registering the editor here lets setReadOnly, cleanup and getPropertyEditor reach it.
		propertyEditors.put(EDITOR_ANCHORTEXT, _anchorText);
		_anchorText.addPropertyChangeListener( redispatcher);
		_anchorText.addPropertyEditorEventListener( redispatcher);
		_anchorText.addPropertyEditorEventListener(resizeListener);
		_anchorText.propertyEditorInitialized();
		// Applies a read-only state that was set before this editor existed.
		_anchorText.setReadOnly(this.readOnly);
		if( attachment != null) {
			_anchorText.setEnabled(_attachmentEnabled);
			_anchorText.setData( attachment);
		}
		return _anchorText.getControl();
	}

	/** Get properties to be used by the property editor that will 
	 * show "anchorText".  These are the "out of the box" values and can be
	 * overridden by subclasses.*/
	protected Map getAnchorTextSettings() {
		HashMap settings = new HashMap();
		settings.put( "name", "anchorText");
		settings.put( "propertyName", "anchorText");
		settings.put( "display", Messages.FileAttachmentPresentationTab_linkText );

		return settings;
	}

	 /** Get the property editor that will display the "anchorText" attribute.
	 * @return the property editor that will display "anchorText" */
	public TWPropertyEditor getAnchorText() {
		// Forces the section's controls to be built on first access.
		if( _anchorText == null) checkControlsCreatedFileAttachmentSection( false);
		return _anchorText;
	}
}
