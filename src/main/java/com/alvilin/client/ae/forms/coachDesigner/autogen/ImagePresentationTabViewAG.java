/*
 * Builds a scrollable presentation tab with one expandable "image" section that holds two property
 * editors bound to an ImageDocument.Image: a library element selector for its "reference" property
 * and a free-text editor for its "altText" property. createControl runs the body, the preInitGUI
 * hook, initPresentationTab (scrolled composite, content, section, then the editors right away),
 * the postInitGUI hook, activity listeners and a first layout. Each editor is stored by name in
 * propertyEditors, and the current image, read-only flag and enabled flag are kept in fields so
 * editors created later pick them up. Disposing the root control runs cleanup, which detaches the
 * editors' resize listener and clears their data.
 */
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
import com.alvilin.schema.coachdesigner.ImageDocument;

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

@SuppressWarnings( {
        "unused"
} )
public abstract class ImagePresentationTabViewAG extends TWAbstractView
        implements TWModelObjectStructureChangeListener, IActivityListener
{
    private static final Logger log = Logger.getLogger( ImagePresentationTabViewAG.class );

    // Name of the image editor and its key in propertyEditors, so getPropertyEditor(EDITOR_IMAGE)
    // returns that editor once it is created.
    protected static final String EDITOR_IMAGE = "Image";
    protected static final String EDITOR_ALTTEXT = "altText";
    private TWToolkit twtoolkit = null;
    private Control rootControl;
    // Filled only by initImage and initAltText; setReadOnly and cleanup walk its values, and names
    // missing from it fall back to TWViewUtils in getPropertyEditor.
    private Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    // Handed to each editor when it is created, so calling setAdapter after the editors exist does
    // not reach them.
    private IAdaptable adapter;
    // Model element shown by both editors; set by set_image and read again by initImage and
    // initAltText so editors built after set_image still get the data.
    protected ImageDocument.Image image;
    // Enabled state remembered by updateAll_image; editors created later apply it only when image
    // is non-null.
    protected boolean _imageEnabled = true;

    public ImagePresentationTabViewAG( TWToolkit twtoolkit )
    {
        this.twtoolkit = twtoolkit;
    }

    public ImagePresentationTabViewAG( TWToolkit twtoolkit, IAdaptable adapter )
    {
        this.twtoolkit = twtoolkit;
        this.adapter = adapter;
    }

    public void setAdapter( IAdaptable adapter )
    {
        this.adapter = adapter;
    }

    // Does nothing before createControl has set rootControl or after cleanup has cleared it; once
    // the root is disposed it unregisters instead of updating.
    public void activityChanged( ActivityEvent activityEvent )
    {
        if ( rootControl == null )
            return;
        if ( rootControl.isDisposed() )
        {
            log.warn( "Still listening for activities but the view is disposed! Deactivating now.." );
            deactivateActivityListeners();
            return;
        }
        boolean change = false;
        updateActivity();
        updatePresentationTabUI();
    }

    // Empty in this class; createControl calls it after postInitGUI, and activityChanged and
    // cleanup call deactivateActivityListeners, so overriding subclasses get a matching
    // register/unregister pair.
    protected void activateActivityListeners()
    {
    }

    protected void deactivateActivityListeners()
    {
    }

    protected void updateActivity()
    {
    }

    // Added to both editors; after cleanup nulls rootControl a late resize event is ignored.
    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        @Override
        public void propertyEditorResized( PropertyEditorEvent event )
        {
            if ( rootControl != null )
            {
                // Re-layout from the parent so the resized editor's control is laid out again.
                rootControl.getParent().layout( new Control[]
                {
                    event.getEditor().getControl()
                } );
            }
        }
    };

	// Kept so that editors created after setReadOnly still start in the right state.
	private boolean readOnly;

    public void updateUI()
    {
        updatePresentationTabUI();
    }

    /**
     * Hook that subclasses can use to add their own controls before Content is created.
     *
     * @param parent
     */
    public void preInitGUI( Composite parent )
    {
    }

    /**
     * Hook that subclasses can use to add their own controls after Content is created.
     *
     * @param parent
     */
    public void postInitGUI( Composite parent )
    {
    }

    // Null before createControl and again after cleanup has run.
    public Control getControl()
    {
        return rootControl;
    }

    // Disposing the root fires the listener added in createControl, which runs cleanup.
    public void dispose()
    {
        if ( rootControl != null )
            rootControl.dispose();
    }

    // Created on the first addCustomFacade call; while null, setReadOnly skips the facades.
    private List<ControlFacade> customFacades = null;

    private ScrolledComposite _PresentationTab;
    private Composite _PresentationTabContent;
    private TWSection _ImageSection;
    private Composite _ImageSectionClient;
    private Composite _ImageSectionHeader;
    // Guards checkControlsCreatedImageSection so the section's editors are built at most once.
    private boolean _controlsCreatedImageSection;
    private TWPropertyEditor _Image;
    private TWPropertyEditor _altText;

	// Applies the flag to the editors and facades that exist now; editors built later read the
	// field, but facades added later are not updated.
	public void setReadOnly(boolean readOnly) 
	{
		this.readOnly = readOnly;
		for(TWPropertyEditor e : propertyEditors.values())
		{
			e.setReadOnly(readOnly);
		}
		if(customFacades !=null)
		{
			for(ControlFacade facade : customFacades)
			{
				facade.setReadOnly(readOnly);
			}
		}
	}
	
    /**
     * Register a custom facade with this view that will maintain links between these widgets and model objects. See
     * {@link ControlFacade} for more information.
     *
     * @param facade
     *            The facade to register.
     */
    public void addCustomFacade( ControlFacade facade )
    {
        if ( customFacades == null )
            customFacades = CollectionsFactory.newArrayList();
        customFacades.add( facade );
    }

    // Clearing rootControl makes activityChanged and resizeListener no-ops; the map entries stay,
    // so isPropertyEditorCreated still returns true afterwards.
    public void cleanup()
    {
        deactivateActivityListeners();
        rootControl = null;
        for ( Iterator it = propertyEditors.values().iterator(); it.hasNext(); )
        {
            TWPropertyEditor e = (TWPropertyEditor) it.next();
            e.removePropertyEditorEventListener( resizeListener );
            e.clearData();
        }
    }

    // Looks in this view's own map first and only asks TWViewUtils for names this view did not
    // create.
    public TWPropertyEditor getPropertyEditor( String name )
    {
        TWPropertyEditor editor = propertyEditors.get( name );
        if ( editor == null )
            editor = TWViewUtils.getPropertyEditor( this, name );
        return editor;
    }

    protected boolean isPropertyEditorCreated( String name )
    {
        return propertyEditors.containsKey( name );
    }

    // The order matters: the editors must exist before activity and UI updates run, and the
    // dispose listener needs rootControl, which initPresentationTab always returns non-null.
    public void createControl( Composite parent )
    {
        // The composite returned by createControlBody replaces parent, so the hooks and the tab
        // are built inside it.
        parent = createControlBody( parent, twtoolkit );
        preInitGUI( parent );
        rootControl = initPresentationTab( parent );
        postInitGUI( parent );
        activateActivityListeners();
        updateActivity();
        updateUI();
        rootControl.addDisposeListener( new DisposeListener()
        {
            public void widgetDisposed( DisposeEvent e )
            {
                cleanup();
            }
        } );
    }

    // Structure changes are only logged at debug level; the editors are not refreshed here.
    public void objectAdded( TWModelObjectStructureChangeEvent evt )
    {
        if ( log.isDebugEnabled() )
            log.debug( "objectAdded(" + evt + ")" );
    }

    public void objectRemoved( TWModelObjectStructureChangeEvent evt )
    {
        if ( log.isDebugEnabled() )
            log.debug( "objectRemoved(" + evt + ")" );
    }

    // The field is assigned first, then an image that is a TWModelObject makes the call throw;
    // editors that already exist get the new data at once, and later ones take it from the field.
    @UIThread
    protected void set_image( ImageDocument.Image image )
    {
        if ( log.isDebugEnabled() )
            log.debug( "set_image(" + image + ")" );
        this.image = image;
        if ( this.image instanceof TWModelObject )
        {
            throw new IllegalStateException( "Non-TWModelObject type specified, but the instance is a TWModelObject" );
        }
        if(this.image==null)
        {
        	
        }
        if(_Image!=null)
        	_Image.setData(image);
        if(_altText!=null)
        	_altText.setData(image);
    }

    // Stores the flag for editors not yet built and applies it to any that exist.
    public void updateAll_image( boolean enabled )
    {
        _imageEnabled = enabled;
        if ( _Image != null )
        {
            _Image.setEnabled( enabled );
        }
        if ( _altText != null )
        {
            _altText.setEnabled( enabled );
        }
    }

    // Builds the scrolled tab with a one-column content grid of 5-pixel margins, then
    // prepareForDisplayPresentationTab creates the editors before this returns.
    protected ScrolledComposite initPresentationTab( Composite parent )
    {
        _PresentationTab = twtoolkit.createScrolledComposite( parent );
        _PresentationTabContent = twtoolkit.createComposite( _PresentationTab );
        GridLayout gridLayout = new GridLayout( 1, true );
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PresentationTabContent.setLayout( gridLayout );
        _PresentationTab.setContent( _PresentationTabContent );
        initSubsPresentationTab( _PresentationTabContent );
        prepareForDisplayPresentationTab();
        return _PresentationTab;
    }

    protected void prepareForDisplayPresentationTab()
    {
        checkControlsCreatedImageSection( true );
    }

    // Sets the scroll minimum to the content's preferred size so scrollbars appear when the
    // viewport is smaller; both fields are null until initPresentationTab has run.
    public void updatePresentationTabUI()
    {
        _PresentationTab.setMinSize( _PresentationTabContent.computeSize( SWT.DEFAULT, SWT.DEFAULT ) );
        _PresentationTabContent.layout();
    }

    protected final void initSubsPresentationTab( Composite parent )
    {
        initImageSection( parent );
    }

    public ScrolledComposite getPresentationTab()
    {
        return _PresentationTab;
    }

    /**
     * Override this if you want to send in a GridLayout with a different number of columns.
     *
     * @param sectionClient
     */
    public GridLayout createImageSectionClientGridLayout( final Composite sectionClient )
    {
        // Three columns with no margins and 3-pixel gaps between cells; subclasses may return a
        // different layout.
        final int columns = 3;
        final GridLayout gl = new GridLayout( columns, false );
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        return gl;
    }

    // The section fills both directions of its single grid cell; its client composite receives the
    // editors later in initSubsImageSection.
    protected Control initImageSection( Composite parent )
    {
        _ImageSection = twtoolkit.createTWSection( parent, ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED | ExpandableComposite.TITLE_BAR );
        _ImageSection.setText( Messages.ImagePresentationTab_image );
        GridData gd = new GridData( SWT.FILL, SWT.FILL, true, true, 1, 1 );
        _ImageSection.setLayoutData( gd );
        _ImageSection.addExpansionListener( new ExpansionAdapter()
        {
            // Example: collapsing gives getState() false, so the section stops grabbing vertical
            // space and the tab is re-measured, letting the content shrink.
            public void expansionStateChanged( ExpansionEvent e )
            {
                gd.grabExcessVerticalSpace = e.getState();
                _ImageSection.setLayoutData( gd );
                updatePresentationTabUI();
            }
        } );
        _ImageSectionClient = twtoolkit.createComposite( _ImageSection );
        _ImageSection.setClient( _ImageSectionClient );
        _ImageSectionClient.setLayout( createImageSectionClientGridLayout( _ImageSectionClient ) );
        return _ImageSection;
    }

    // Returns true only on the call that builds the editors; visible is fixed at true, so the
    // first call builds them whichever value onlyIfVisible has, and every later call returns
    // false.
    protected boolean checkControlsCreatedImageSection( boolean onlyIfVisible )
    {
        if ( !_controlsCreatedImageSection )
        {
            boolean visible = true;
            if ( !onlyIfVisible || visible )
            {
                initSubsImageSection( _ImageSectionClient );
                _controlsCreatedImageSection = true;
                updatePresentationTabUI();
                return true;
            }
        }
        return false;
    }

    // Editors are added to the client grid in this order, image first and then alt text.
    protected final void initSubsImageSection( Composite parent )
    {
        initImage( parent );
        initAltText( parent );
    }

    /**
     * This getter method will create the textClient if it doesn't exist.
     */
    public Composite getImageSectionTextClient()
    {
        // The text client is created on the first call with a zero-margin FillLayout; later calls
        // return that same composite.
        if ( _ImageSection.getTextClient() == null )
        {
            Composite client = twtoolkit.createComposite( _ImageSection );
            FillLayout fl = new FillLayout();
            fl.marginHeight = 0;
            fl.marginWidth = 0;
            fl.spacing = 0;
            client.setLayout( fl );
            _ImageSection.setTextClient( client );
        }
        return (Composite) _ImageSection.getTextClient();
    }
    
    public TWSection getImageSection()
    {
        return _ImageSection;
    }

    public Composite getImageSectionClient()
    {
        return _ImageSectionClient;
    }

    // Registers the editor in the map and wires the redispatcher and resizeListener before
    // propertyEditorInitialized; data and the enabled flag are applied only if an image was set
    // earlier.
    protected Control initImage( Composite parent )
    {
        _Image = new LibraryElementSelectorEditor();
        _Image.setAdapter( adapter );
        _Image.createControl( parent, twtoolkit, getImageSettings() );
        _Image.setName( EDITOR_IMAGE );
        _Image.setPropertyName("reference");
        propertyEditors.put( EDITOR_IMAGE, _Image );
        _Image.addPropertyChangeListener( redispatcher );
        _Image.addPropertyEditorEventListener( redispatcher );
        _Image.addPropertyEditorEventListener( resizeListener );
        _Image.propertyEditorInitialized();
        _Image.setReadOnly(readOnly);
        if (image != null)
        {
            _Image.setEnabled(_imageEnabled);
            _Image.setData( image );
        }
        return _Image.getControl();
    }

    // Raw map of settings passed to the selector's createControl; its name and propertyName match
    // the values set on the editor in initImage.
    protected Map getImageSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name","Image");
        settings.put("propertyName","reference");
        settings.put( "display",Messages.ImagePresentationTab_image);
        settings.put("libraryType","ManagedAsset");
        settings.put("creationWizardId","com.alvilin.client.ae.wizards.managedasset.CreateNewWebAssetWizard");        return settings;
    }

    // Calling this before the section has been built triggers building it, with onlyIfVisible
    // false.
    public TWPropertyEditor getImage()
    {
        if ( _Image == null )
        {
            checkControlsCreatedImageSection( false );
        }
        return _Image;
    }

    // Same sequence as initImage, but a free-text editor bound to the image's altText property.
    protected Control initAltText( Composite parent )
    {
        _altText = new FreeTextPropertyEditor();
        _altText.setAdapter( adapter );
        _altText.createControl( parent, twtoolkit, getAltTextSettings() );
        _altText.setName( EDITOR_ALTTEXT );
        _altText.setPropertyName("altText");
        propertyEditors.put( EDITOR_ALTTEXT, _altText );
        _altText.addPropertyChangeListener( redispatcher );
        _altText.addPropertyEditorEventListener( redispatcher );
        _altText.addPropertyEditorEventListener( resizeListener );
        _altText.propertyEditorInitialized();
        _altText.setReadOnly(readOnly);
        if (image != null)
        {
            _altText.setEnabled(_imageEnabled);
            _altText.setData( image );
        }
        return _altText.getControl();
    }

    // Carries only name, property name and display label; unlike the image settings there is no
    // library type.
    protected Map getAltTextSettings()
    {
        HashMap settings = new HashMap();
        settings.put( "name","altText");
        settings.put("propertyName","altText");
        settings.put( "display",Messages.ImagePresentationTab_alternativetext);
        return settings;
    }

    // Builds the section's editors on demand, as getImage does.
    public TWPropertyEditor getAltText()
    {
        if ( _altText == null )
        {
            checkControlsCreatedImageSection( false );
        }
        return _altText;
    }

}
